package app.model4

/**
 * Holds one option value with its type and whether it is selected.
 */
data class SOResponse(val type: Int, val value: String, val isSelected: Boolean) {
    /** Whether it is chosen, as the review rows read it. */
    val selected: Boolean get() = isSelected
}

/** The option answer under the name the review rows use. */
typealias SoResponse = SOResponse
