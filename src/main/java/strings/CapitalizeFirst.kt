package strings

import java.util.Locale

/** The text with its first letter in upper case ("mayo - 2024" -> "Mayo - 2024"). */
fun String.capitalizeFirst(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
