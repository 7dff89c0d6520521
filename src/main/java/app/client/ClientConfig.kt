package app.client

/** The settings of a service client, by name, as its configuration steps fill them in. */
class ClientConfig {
    val properties = LinkedHashMap<String, Any?>()
}
