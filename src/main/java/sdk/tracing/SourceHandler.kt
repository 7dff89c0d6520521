package sdk.tracing

import stream.CloseableBlock

/** Handles one source; whether the source gets closed is up to the caller. */
fun interface SourceHandler {
    suspend fun handle(source: CloseableBlock)

    companion object {
        suspend fun handle(handler: SourceHandler, source: CloseableBlock) {
            handler.handle(source)
        }
    }
}
