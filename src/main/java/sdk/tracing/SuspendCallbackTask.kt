/*
 * Passes the stored block and callback block to SourceHandler.handle when run is called.
 */
package sdk.tracing

import stream.CloseableBlock

class SuspendCallbackTask(
    private val block: SourceHandler,
    private val callbackBlock: CloseableBlock,
) {

    suspend fun run() {
        SourceHandler.handle(block, callbackBlock)
    }
}
