/*
 * Keeps the client and the plugin config, and adds one handler entry per addHandler call in call
 * order, duplicates included. The key is accepted but not stored.
 */
package app.http

/**
 * Collects the hook handlers registered for a plugin.
 */
class PluginRegistration(key: Ed.a_2, client: kd.d_2, pluginConfig: Any) {
    val client: kd.d_2 = client
    val pluginConfig: Any = pluginConfig
    val handlers: MutableList<CurrentAccountContinuation> = mutableListOf()
    val onClose: () -> Unit = {}

    fun addHandler(plugin: ErrorListenerState, block: Wd.i_2) {
        handlers.add(CurrentAccountContinuation(plugin, block))
    }
}
