/*
 * Gives smithy's internal error details, a response's code and message, the name ErrorInfo.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package errors

typealias ErrorInfo = aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
