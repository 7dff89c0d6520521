/*
 * Gives the AWS Smithy retry delay provider this package's name, DelayStrategy.
 */
package app.retry

typealias DelayStrategy = aws.smithy.kotlin.runtime.retries.delay.DelayProvider
