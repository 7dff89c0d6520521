package app.model4

/**
 * Holds one option value with its type and whether it is selected.
 */
data class SOResponse(val type: Int, val value: String, val isSelected: Boolean)
