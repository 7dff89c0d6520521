/*
 * Pairs a code and its format with an untyped metadata list, the same three keys and coordinates.
 */
package entities2

data class MetadataEntity(
    val code: String,
    val format: String,
    val metadata: List<Any>,
    val subFormId: Long,
    val captureId: String,
    val repeaterSubGroupId: String,
    val latitude: Double,
    val longitude: Double
)
