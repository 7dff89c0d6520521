/*
 * Bundles the execution context, coroutine context holder and metrics for one request, with value
 * equality.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package sdk.tracing

import coroutines.CoroutineContextHolder
import execution.ExecutionContext
import metrics.RequestMetrics

data class SdkRequestTag(
    val execContext: ExecutionContext,
    val callContext: CoroutineContextHolder,
    val metrics: RequestMetrics,
)
