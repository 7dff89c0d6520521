package app.enums.parse

/** A value known by its constant name (an enum constant). */
interface EnumNameParser {
    val name: String
}
