/*
 * One catalog entry with metadata pairs and a parent id; every field except isSynchronized is
 * reassignable.
 */
package app.model3

data class CatalogDataSource(
    var sourceId: String,
    var metadata: List<Metadata>,
    var value: String,
    var parentId: String,
    val isSynchronized: Boolean
) {
}
