package catalog2

/**
 * Catalog data-source row: its id, value, parent id and metadata list.
 */
data class CatalogDSEntity(
    val id: String,
    val value: String,
    val parentId: String,
    val metadata: List<Any>,
)
