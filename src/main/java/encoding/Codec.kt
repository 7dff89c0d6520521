package encoding

/** Encodes and decodes one part of a request (e.g. a URL path or query). */
interface Codec {
    fun encode(decoded: String): String
    fun decode(encoded: String): String
}

/** A part of a request in both forms, with the codec between them. */
data class RequestFragment(val decoded: String, val encoded: String, val codec: Codec)
