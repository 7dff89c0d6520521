package clientmetrics

/** Why events were dropped before upload. */
enum class DropReason { REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR }

/** The dropped-event counts of one upload window, per log source. */
data class ClientMetricsReport(
    val window: Any?,
    val logSourceMetrics: List<Any>,
    val globalMetrics: Any?,
    val appNamespace: String,
)
