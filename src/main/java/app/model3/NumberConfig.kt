package app.model3

/**
 * Configuration of a number (slider) control: its range, the value shown when it has no answer
 * and whether answers may have one decimal.
 */
data class NumberConfig(
    val minValue: Float = 0f,
    val maxValue: Float = 100f,
    val defaultValue: Float = 0f,
    val allowDecimals: Boolean = false
)
