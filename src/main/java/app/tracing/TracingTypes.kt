/*
 * Gives the Smithy Kotlin runtime's span status a name inside app.tracing.
 */
package app.tracing

typealias SpanStatus = aws.smithy.kotlin.runtime.telemetry.trace.SpanStatus
