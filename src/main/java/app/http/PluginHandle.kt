package app.http

import java.io.Closeable

/**
 * Holds a plugin's key, config and body; runs [onClose] when closed.
 */
class PluginHandle(
    val key: Ed.a_2,
    val config: Any,
    val sessionFactory: fe.b_2?,
) : Closeable {
    /**
     * Defaults to a no-op, and close() runs whatever is assigned at that moment.
     */
    var onClose: () -> Unit = {}
    override fun close() { onClose() }
}
