/*
 * Names smithy-kotlin's internal HTTP engine metrics type, opting into its internal API.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package metrics

typealias RequestMetrics = aws.smithy.kotlin.runtime.http.engine.internal.HttpClientMetrics
