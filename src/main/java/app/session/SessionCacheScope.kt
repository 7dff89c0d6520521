/*
 * Backs a cache scope with an attribute map and also acts as a coroutine scope whose context is a
 * single job, so everything launched in it can be cancelled through that job.
 */
package app.session

import app.http.values.AttributeKey
import app.http.values.AttributeMap
import app.http.values.CacheScope
import app.util2.CacheFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SessionCacheScope : CacheScope, CoroutineScope {

    val cache: AttributeMap = CacheFactory.newAttributeMap()

    val job: CompletableJob = Job()

    /**
     * The context is the bare job with no dispatcher; each read returns the same job instance.
     */
    override val coroutineContext: CoroutineContext
        get() = job

    override fun containsKey(key: AttributeKey): Boolean = cache.containsKey(key)

    override fun get(key: AttributeKey): Any? = cache.get(key)

    override fun keys(): Set<AttributeKey> = cache.map.keys

    override fun put(key: AttributeKey, value: Any) { cache.put(key, value) }

    override fun isEmpty(): Boolean = cache.map.isEmpty()

    val cacheView: AttributeMap = cache

}
