/*
 * Runs one catalog read on an open connection, with id bound as the only parameter. queryType 0
 * reads a CatalogStructure row by id, 1 reads a Catalog row by id, and any other value reads a
 * Catalog row whose parentId is id. Each branch maps at most one row into an entity and returns
 * null when nothing matches. The statement is closed on every path.
 */
package catalog.db

import app.runtime.StatementUtils
import catalog2.CatalogDSEntity
import catalog2.CatalogStructureEntity
import dbdriver.DbConnection
import dbdriver.DbStatement
import decoding.ErrorFunction

/**
 * Returns CatalogStructureEntity?, CatalogDSEntity? or null as Any?, so the caller must cast
 * according to the queryType it passed.
 */
class CatalogLookup(private val id: String, private val dao: CatalogDatabase, private val queryType: Int) : Function1<DbConnection, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(_connection: DbConnection): Any? {
        when (queryType) {
            0 -> {
                // LIMIT 1 because only one row is read; an id with no row gives null, not an
                // exception.
                val _sql: String = "SELECT * FROM CatalogStructure WHERE id = ? LIMIT 1"
                val _stmt: DbStatement = _connection.prepare(_sql)
                // The finally block closes the prepared statement after the return value is
                // computed and also when column lookup, reading or parsing throws.
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    // Columns are found by name before stepping, so SELECT * works whatever the
                    // column order; a missing column throws instead of giving null.
                    val _columnIndexOfId: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfData: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "data")
                    val _result: CatalogStructureEntity?
                    if (_stmt.step()) {
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfData)
                        // The data column is kept as text and turned back into the entity's data
                        // through dao.dataConverter.
                        val _tmpData = dao.dataConverter.parse(_tmp)
                        _result = CatalogStructureEntity(
                            id = _tmpId,
                            name = _tmpName,
                            data = _tmpData
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                // There is no LIMIT here, but step() is called once, so only the first matching
                // row is read and any others are ignored.
                val _sql: String = "SELECT * FROM Catalog WHERE id = ?"
                val _stmt: DbStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    val _columnIndexOfId: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfValue: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "value")
                    val _columnIndexOfParentId: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "parentId")
                    val _columnIndexOfMetadata: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "metadata")
                    val _result: CatalogDSEntity?
                    if (_stmt.step()) {
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpValue: String
                        _tmpValue = _stmt.getText(_columnIndexOfValue)
                        val _tmpParentId: String
                        _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfMetadata)
                        // Falls back to an empty list when the stored metadata cannot be decoded.
                        val _tmpMetadata: List<String> =
                            com.bumptech.glide.c_2.v(emptyList<String>(), ErrorFunction(_tmp, 10)) as List<String>
                        // The metadata fallback means a row with unreadable metadata still yields
                        // an entity, only with an empty metadata list.
                        _result = CatalogDSEntity(_tmpId, _tmpValue, _tmpParentId, _tmpMetadata)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // Matches on parentId, so this returns one child of id, whichever row the database
                // yields first since there is no ORDER BY, or null when id has no children.
                val _sql: String = "SELECT * FROM Catalog WHERE parentId = ? LIMIT 1"
                val _stmt: DbStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    val _columnIndexOfId: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfValue: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "value")
                    val _columnIndexOfParentId: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "parentId")
                    val _columnIndexOfMetadata: Int = StatementUtils.getColumnIndexOrThrow(_stmt, "metadata")
                    val _result: CatalogDSEntity?
                    if (_stmt.step()) {
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpValue: String
                        _tmpValue = _stmt.getText(_columnIndexOfValue)
                        val _tmpParentId: String
                        _tmpParentId = _stmt.getText(_columnIndexOfParentId)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfMetadata)
                        // Falls back to an empty list when the stored metadata cannot be decoded.
                        val _tmpMetadata: List<String> =
                            com.bumptech.glide.c_2.v(emptyList<String>(), ErrorFunction(_tmp, 10)) as List<String>
                        _result = CatalogDSEntity(_tmpId, _tmpValue, _tmpParentId, _tmpMetadata)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
