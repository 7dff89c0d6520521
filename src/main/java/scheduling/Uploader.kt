package scheduling

/** The event uploader: its event store and its store of upload metrics. */
interface Uploader {
    val eventStore: Any?
    val metricsStore: Any?
}
