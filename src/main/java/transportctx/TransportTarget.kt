package transportctx

/** Where events go: a backend, the upload priority and the backend's extras. */
class TransportTarget(val backendName: String, val priority: Int, val extras: ByteArray?)
