/*
 * Replays a saved response body to a later reader: it starts or reuses the saving copy, cancels an
 * unfinished copy's reader channel, then writes the complete saved bytes.
 */
package app.alvolio

import io.ktor.client.plugins.internal.SaveBodyAbandonedReadException
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.isCompleted
import io.ktor.utils.io.writeFully
import kotlin.jvm.internal.Ref

class AlvoLioWriter(private val plugin: Ref.ObjectRef<SavedResponse>) : suspend (WriterScope) -> Unit {
    override suspend operator fun invoke(scope: WriterScope) {
        val lazyBody = plugin.element.lazyBody.value
        lazyBody.let {
            // An unfinished copy stops feeding the abandoned first reader but still saves the body.
            if (!it.isCompleted) {
                it.channel.cancel(SaveBodyAbandonedReadException())
            }
        }
        // Suspends until the copier completes the deferred; if the copy failed, await rethrows
        // that failure here instead of writing.
        val saved = plugin.element.savedResponse.await()
        scope.channel.writeFully(saved)
    }
}
