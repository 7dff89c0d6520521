/*
 * Names smithy-kotlin's HttpCall, the request and response of one exchange.
 */
package http.call

typealias HttpExchange = aws.smithy.kotlin.runtime.http.HttpCall
