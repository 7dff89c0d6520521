/*
 * Pairs a channel source with a deferred that receives its full bytes; the copier producing them
 * starts only on first lazyBody access.
 */
package app.alvolio

import io.ktor.utils.io.writer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

class SavedResponse(private val client: ChannelHolder) {
    val savedResponse = CompletableDeferred<ByteArray>()

    @OptIn(DelicateCoroutinesApi::class)
    val lazyBody = lazy { GlobalScope.writer(block = SaveBodyCopier(client, this)) }
}
