/*
 * Carries a catalog's form and subform ids, order, catalog id and level count.
 */
package app.download

data class CatalogToUpdate(
    val formId: Long,
    val subFormId: Long,
    val order: Int,
    val catalogId: String,
    val levels: Int,
)
