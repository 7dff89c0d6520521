package com.bumptech.glide

/**
 * The answer of a cascade catalog control as shown in the form: the stored answer lists each level
 * as "id@@value|", and the shown text is the levels' values, in order, separated by commas.
 */
object ResponseText {
    fun toDisplayText(response: String): String =
        response.split("|")
            .map { it.substringAfter("@@", it).trim() }
            .filter { it.isNotEmpty() }
            .joinToString(", ")
}
