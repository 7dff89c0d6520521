package pd

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes

/** A client plugin (Ktor). */
typealias y_2 = HttpClientPlugin<Any, Any>

/** Where a client keeps its installed plugins and their configurations. */
object z_2 {
    /** The key of the installed plugins in the client's attributes (Ktor's own name for it). */
    @JvmField
    val a: AttributeKey<Attributes> = AttributeKey("ApplicationPluginRegistry")

    /**
     * The configuration blocks the client was built with, by plugin key (its configuration's own
     * map, which Ktor keeps to itself).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(client: HttpClient): Map<AttributeKey<*>, (Any) -> Unit> {
        val config = HttpClient::class.java.getMethod("getConfig\$ktor_client_core").invoke(client)
        val field = HttpClientConfig::class.java.getDeclaredField("pluginConfigurations").apply { isAccessible = true }
        return field.get(config) as Map<AttributeKey<*>, (Any) -> Unit>
    }
}
