package decoding

import converters.MetadataConverter

/** Decodes a stored metadata list when run; it throws on text that is not a stored list (the caller falls back). */
class ErrorFunction(private val text: String, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = MetadataConverter.decode(text)
}
