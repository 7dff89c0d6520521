package converters

/** Room type converter for ActivityTags.tags: the tags joined with commas (see ItemFormatter kind 3). */
class TagListCodec @JvmOverloads constructor(val kind: Int = 0) {

    fun toTagList(value: String): List<String> = decode(value)

    fun parse(value: String): List<String> = decode(value)

    companion object {
        /** An empty text is an empty list. */
        fun decode(value: String): List<String> = if (value.isEmpty()) emptyList() else value.split(",")
    }
}
