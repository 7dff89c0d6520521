/*
 * Writes catalog entities with INSERT OR REPLACE, so a row with an existing key is overwritten.
 * kind chooses the table: 0 writes CatalogDSEntity rows into Catalog, and any other value writes
 * CatalogStructureEntity rows into CatalogStructure. bind casts the entity to the class that
 * matches kind, so callers must pass entities of that class.
 */
package catalog.db

import adapters.RowInsertAdapter
import catalog2.CatalogDSEntity
import catalog2.CatalogStructureEntity
import dbdriver.DbStatement
import formatting.ItemFormatter

class CatalogInsertAdapter(private val dao: CatalogDatabase, private val kind: Int) : RowInsertAdapter<Any>() {
    override fun createQuery(): String {
        if (kind == 0) {
            return "INSERT OR REPLACE INTO `Catalog` (`id`,`value`,`parentId`,`metadata`) VALUES (?,?,?,?)"
        } else {
            return "INSERT OR REPLACE INTO `CatalogStructure` (`id`,`name`,`data`) VALUES (?,?,?)"
        }
    }

    override fun bind(statement: DbStatement, entity: Any) {
        if (kind == 0) {
            val catalogDSEntity: CatalogDSEntity = entity as CatalogDSEntity
            val _result: CatalogDSEntity = catalogDSEntity
            statement.bindText(1, _result.id)
            statement.bindText(2, _result.value)
            statement.bindText(3, _result.parentId)
            val _tmp: List<Any> = _result.metadata
            // metadata is stored as one text value, its formatted items joined by commas inside
            // braces; an empty list becomes {}.
            val _tmp_1: String = _tmp.joinToString(",", "{", "}", transform = ItemFormatter(4))
            statement.bindText(4, _tmp_1)
        } else {
            val catalogStructureEntity: CatalogStructureEntity = entity as CatalogStructureEntity
            val _result: CatalogStructureEntity = catalogStructureEntity
            statement.bindText(1, _result.id)
            statement.bindText(2, _result.name)
            val _tmp_2 = _result.data
            // data is joined by commas with no surrounding braces, unlike metadata.
            val _tmp_3: String = _tmp_2.joinToString(",", transform = ItemFormatter(3))
            statement.bindText(3, _tmp_3)
        }
    }
}
