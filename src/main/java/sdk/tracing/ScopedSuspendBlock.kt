package sdk.tracing

import stream.CloseableBlock

/**
 * Owns the source it is given; run closes it.
 */
class ScopedSuspendBlock(
    private val block: SourceHandler,
    private val scoped: CloseableBlock,
) {

    // The source is closed once the handler finishes, also when it fails.
    suspend fun run() {
        scoped.use { SourceHandler.handle(block, it) }
    }
}
