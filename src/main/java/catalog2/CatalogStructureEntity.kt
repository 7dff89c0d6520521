package catalog2

/**
 * Catalog structure row: its id, name and data list.
 */
data class CatalogStructureEntity(
    val id: String,
    val name: String,
    val data: List<Any>,
)
