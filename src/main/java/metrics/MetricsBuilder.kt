package metrics

import clientmetrics.ClientMetricsReport

/** Builds a [ClientMetricsReport]; [capacity] and [strict] describe the report's limits. */
class MetricsBuilder(val capacity: Int, val strict: Boolean) {
    var window: Any? = null
    var logSourceMetrics: MutableList<Any> = ArrayList()
    var globalMetrics: Any? = null
    var appNamespace: String = ""

    fun build(): ClientMetricsReport = ClientMetricsReport(window, logSourceMetrics.toList(), globalMetrics, appNamespace)
}
