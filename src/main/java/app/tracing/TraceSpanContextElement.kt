/*
 * Carries a TraceSpan in a coroutine context under the companion Key, so code running in that
 * coroutine can fetch it by that key. Two elements are equal, and hash alike, when their spans are
 * equal.
 */
package app.tracing

import kotlin.coroutines.AbstractCoroutineContextElement

class TraceSpanContextElement(val traceSpan: TraceSpan) : AbstractCoroutineContextElement(Key) {

    companion object {
        val Key = TraceSink()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TraceSpanContextElement) {
            return false
        }
        return traceSpan == other.traceSpan
    }

    override fun hashCode(): Int {
        return this.traceSpan.hashCode()
    }

    override fun toString(): String {
        return "TraceSpanContextElement(" + this.traceSpan + ')'
    }
}
