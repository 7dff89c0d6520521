package app.format

/** Formats one metadata entry of a user-agent style header: "prefix/key", or "prefix/key#value" when it has a value. */
object EntryFormatter {
    @JvmStatic
    fun format(prefix: String, key: String, value: String?): String = if (value == null) "$prefix/$key" else "$prefix/$key#$value"
}
