package pipeline

/** A scan pipeline whose scanner handles TaskRunnable kind 14 releases. */
interface ScanPipeline {
    val handles: Any?
}
