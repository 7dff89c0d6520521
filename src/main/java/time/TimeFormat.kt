/*
 * Names smithy's timestamp format type under one local alias.
 */
package time

typealias TimeFormat = aws.smithy.kotlin.runtime.time.TimestampFormat
