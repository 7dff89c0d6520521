package app.alvolio

import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.readPacket
import io.ktor.utils.io.writePacket
import kotlinx.io.Buffer
import kotlinx.io.readByteArray

/**
 * Copies the content of the held channel to the writer's channel while saving it.
 * Once the source channel is closed, it completes the savedResponse deferred.
 * When it fails in some unsuccessful way, it propagates the failure to the saved response.
 * @param channelHolder the source
 * @param cache the storage
 */
class SaveBodyCopier(private val channelHolder: ChannelHolder, private val cache: SavedResponse) : suspend (WriterScope) -> Unit {
    override suspend operator fun invoke(scope: WriterScope) {
        val buffer = Buffer()
        try {
            with(channelHolder.channel) {
                while (!isClosedForRead) {
                    // Suspends until bytes arrive or the channel closes, so readPacket gets the
                    // full available count.
                    if (availableForRead == 0) {
                        awaitContent()
                    }
                    val packet = readPacket(availableForRead)
                    try {
                        if (!scope.channel.isClosedForWrite) {
                            // peek() writes a copy without consuming the packet, so the same bytes
                            // still reach the buffer below.
                            scope.channel.writePacket(packet.peek())
                            scope.channel.flush()
                        }
                    } catch (ignored: Exception) {
                        // A failing reader does not stop the body from being saved.
                    }
                    buffer.transferFrom(packet)
                }
                // A source closed with a cause fails the save instead of completing with a partial
                // body.
                closedCause?.let { throw it }
            }
            cache.savedResponse.complete(buffer.readByteArray())
        } catch (cause: Throwable) {
            // Fails the deferred so awaiters do not hang, then rethrows to fail the writer itself.
            buffer.close()
            cache.savedResponse.completeExceptionally(cause)
            throw cause
        }
    }
}
