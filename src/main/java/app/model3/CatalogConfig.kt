/*
 * A catalog's options with its id, name, message and status; only optionList can be reassigned.
 */
package app.model3

data class CatalogConfig(
    val mainId: String,
    val catalogName: String?,
    var optionList: List<CatalogDataSource>,
    val message: String?,
    val status: CaptureGroup
)
