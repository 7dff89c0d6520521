package app.clientdefaults

import app.client.ClientConfig

/** Fills in every setting of a client configuration that is still unset with its default. */
class ClientDefaults(private val defaults: Map<String, Any?>) : (Any?) -> Any? {
    override fun invoke(config: Any?): Any? {
        val properties = (config as ClientConfig).properties
        defaults.forEach { (name, value) -> if (properties[name] == null) properties[name] = value }
        return Unit
    }
}
