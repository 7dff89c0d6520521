package app.strings

/** The text with the narrow and no-break spaces of localized dates turned into plain spaces. */
fun String.normalized(): String = replace('\u202F', ' ').replace('\u00A0', ' ')
