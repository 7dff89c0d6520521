package util

/** Starts a message: [prefix], then [value], then [suffix], to be continued by the caller. */
object HashCombiner {
    @JvmStatic
    fun startBuilder(value: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)
}
