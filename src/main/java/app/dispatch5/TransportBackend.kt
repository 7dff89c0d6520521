package app.dispatch5

/** The log upload backend: its read timeout in milliseconds and the encoder of its batches. */
class TransportBackend(val readTimeout: Int, val dataEncoder: DataEncoder) {
    /** Holds the encoder configuration (a jsonenc.EncoderConfig). */
    class DataEncoder(val config: Any)
}
