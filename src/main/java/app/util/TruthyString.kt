package app.util

/** True for the stored forms of a yes answer: "true", "1", "yes", "si"/"sí" (any case, trimmed). */
fun isTruthyString(value: String?): Boolean =
    value?.trim()?.lowercase() in setOf("true", "1", "yes", "si", "sí")
