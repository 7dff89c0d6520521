/*
 * Reads SubForm rows into SubFormEntity objects in one of two ways, chosen by queryKind. Kind 0
 * fetches the row whose id matches and returns it, or null when none does. Any other kind fetches
 * each row whose formId matches and returns them as a list. Both branches map the same twelve
 * columns in the same way: integer flags become Booleans, and the stored watermark text goes
 * through the repository's watermarkTypeFromString. That conversion ties this query to
 * SubFormRepository, and it means an unrecognised watermark string aborts the whole read with an
 * exception. The result is typed Any?, so the caller casts it by kind.
 */
package tellatra

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.api.WatermarkType
import app.data.entity.SubFormEntity

/**
 * For kind 0, id is bound as the row id; for any other kind it is bound as a formId. The
 * repository is used here only to convert watermark text.
 */
class SubFormQuery(val id: Long, val repository: SubFormRepository, val queryKind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        val _result: Any?
        when (queryKind) {
            0 -> {
                // Only the first row of this result is stepped, so any further rows are ignored.
                // No row yields null.
                val _sql: String = "SELECT * FROM SubForm WHERE id = ? "
                val _stmt: SQLiteStatement = connection.prepare(_sql)
                // The finally block closes the statement whether mapping succeeds or throws,
                // including when watermarkTypeFromString rejects a value.
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, id)
                    // Indexes are resolved by column name, so the mapping does not depend on the
                    // table's column order. A missing column throws before any row is read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfFormId: Int = getColumnIndexOrThrow(_stmt, "formId")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfNumberOfPhotos: Int = getColumnIndexOrThrow(_stmt, "numberOfPhotos")
                    val _columnIndexOfIsMandatory: Int = getColumnIndexOrThrow(_stmt, "isMandatory")
                    val _columnIndexOfAspectRatio: Int = getColumnIndexOrThrow(_stmt, "aspectRatio")
                    val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
                    val _columnIndexOfRequireAllPhotos: Int = getColumnIndexOrThrow(_stmt, "requireAllPhotos")
                    val _columnIndexOfWatermarkType: Int = getColumnIndexOrThrow(_stmt, "watermarkType")
                    val _columnIndexOfContainsWatermarkData: Int =
                        getColumnIndexOrThrow(_stmt, "containsWatermarkData")
                    val _result_1: SubFormEntity?
                    if (_stmt.step()) {
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpFormId: Long
                        _tmpFormId = _stmt.getLong(_columnIndexOfFormId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpOrder: Int
                        // Integer columns come back as Long and are narrowed with toInt, so a
                        // stored 4294967297 would wrap to 1.
                        _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        val _tmpNumberOfPhotos: Int
                        _tmpNumberOfPhotos = _stmt.getLong(_columnIndexOfNumberOfPhotos).toInt()
                        val _tmpIsMandatory: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsMandatory).toInt()
                        // Flags are stored as integers: 0 maps to false, and any other value, such
                        // as 1 or 5, maps to true.
                        _tmpIsMandatory = _tmp != 0
                        val _tmpAspectRatio: String
                        _tmpAspectRatio = _stmt.getText(_columnIndexOfAspectRatio)
                        val _tmpQuality: Int
                        _tmpQuality = _stmt.getLong(_columnIndexOfQuality).toInt()
                        val _tmpRequireAllPhotos: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfRequireAllPhotos).toInt()
                        // requireAllPhotos and containsWatermarkData use the same nonzero-is-true
                        // rule as isMandatory.
                        _tmpRequireAllPhotos = _tmp_1 != 0
                        val _watermarkTypeRaw: String
                        _watermarkTypeRaw = _stmt.getText(_columnIndexOfWatermarkType)
                        val _tmpWatermarkType: WatermarkType
                        // The stored text must be exactly Normal, Metadata or None. Any other
                        // string, including a different casing such as normal, throws
                        // IllegalArgumentException and ends this query.
                        _tmpWatermarkType = repository.watermarkTypeFromString(_watermarkTypeRaw)
                        val _tmpContainsWatermarkData: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfContainsWatermarkData).toInt()
                        _tmpContainsWatermarkData = _tmp_2 != 0
                        _result_1 =
                            SubFormEntity(
                                id = _tmpId,
                                formId = _tmpFormId,
                                name = _tmpName,
                                order = _tmpOrder,
                                type = _tmpType,
                                numberOfPhotos = _tmpNumberOfPhotos,
                                isMandatory = _tmpIsMandatory,
                                aspectRatio = _tmpAspectRatio,
                                quality = _tmpQuality,
                                requireAllPhotos = _tmpRequireAllPhotos,
                                watermarkType = _tmpWatermarkType,
                                containsWatermarkData = _tmpContainsWatermarkData,
                            )
                    } else {
                        _result_1 = null
                    }
                    // The single-row result goes into the shared _result, so both branches leave
                    // through the one return at the end.
                    _result = _result_1
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                // This branch reuses id as a formId filter and can match many rows. Without ORDER
                // BY, the list follows whatever order SQLite returns.
                val _sql_1: String = "SELECT * FROM SubForm WHERE formId = ? "
                val _stmt_1: SQLiteStatement = connection.prepare(_sql_1)
                try {
                    var _argIndex_1: Int = 1
                    // Only one placeholder exists here, so id is the sole bound value.
                    _stmt_1.bindLong(_argIndex_1, id)
                    // The indexes are looked up again against this statement, because each branch
                    // prepares its own and reads only through it.
                    val _columnIndexOfId_1: Int = getColumnIndexOrThrow(_stmt_1, "id")
                    val _columnIndexOfFormId_1: Int = getColumnIndexOrThrow(_stmt_1, "formId")
                    val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt_1, "name")
                    val _columnIndexOfOrder_1: Int = getColumnIndexOrThrow(_stmt_1, "order")
                    val _columnIndexOfType_1: Int = getColumnIndexOrThrow(_stmt_1, "type")
                    val _columnIndexOfNumberOfPhotos_1: Int =
                        getColumnIndexOrThrow(_stmt_1, "numberOfPhotos")
                    val _columnIndexOfIsMandatory_1: Int = getColumnIndexOrThrow(_stmt_1, "isMandatory")
                    val _columnIndexOfAspectRatio_1: Int = getColumnIndexOrThrow(_stmt_1, "aspectRatio")
                    val _columnIndexOfQuality_1: Int = getColumnIndexOrThrow(_stmt_1, "quality")
                    val _columnIndexOfRequireAllPhotos_1: Int =
                        getColumnIndexOrThrow(_stmt_1, "requireAllPhotos")
                    val _columnIndexOfWatermarkType_1: Int = getColumnIndexOrThrow(_stmt_1, "watermarkType")
                    val _columnIndexOfContainsWatermarkData_1: Int =
                        getColumnIndexOrThrow(_stmt_1, "containsWatermarkData")
                    val _result_2: MutableList<SubFormEntity>
                    _result_2 = mutableListOf<SubFormEntity>()
                    // Each step appends one entity, in row order. No matching row leaves the list
                    // empty rather than null.
                    while (_stmt_1.step()) {
                        val _item: SubFormEntity
                        val _tmpId_1: Long
                        _tmpId_1 = _stmt_1.getLong(_columnIndexOfId_1)
                        val _tmpFormId_1: Long
                        _tmpFormId_1 = _stmt_1.getLong(_columnIndexOfFormId_1)
                        val _tmpName_1: String
                        _tmpName_1 = _stmt_1.getText(_columnIndexOfName_1)
                        val _tmpOrder_1: Int
                        _tmpOrder_1 = _stmt_1.getLong(_columnIndexOfOrder_1).toInt()
                        val _tmpType_1: Int
                        _tmpType_1 = _stmt_1.getLong(_columnIndexOfType_1).toInt()
                        val _tmpNumberOfPhotos_1: Int
                        // The same toInt narrowing applies here as in the single-row branch, so
                        // oversized stored values wrap rather than fail.
                        _tmpNumberOfPhotos_1 = _stmt_1.getLong(_columnIndexOfNumberOfPhotos_1).toInt()
                        val _tmpIsMandatory_1: Boolean
                        val _tmp_3: Int
                        _tmp_3 = _stmt_1.getLong(_columnIndexOfIsMandatory_1).toInt()
                        _tmpIsMandatory_1 = _tmp_3 != 0
                        val _tmpAspectRatio_1: String
                        _tmpAspectRatio_1 = _stmt_1.getText(_columnIndexOfAspectRatio_1)
                        val _tmpQuality_1: Int
                        _tmpQuality_1 = _stmt_1.getLong(_columnIndexOfQuality_1).toInt()
                        val _tmpRequireAllPhotos_1: Boolean
                        val _tmp_4: Int
                        _tmp_4 = _stmt_1.getLong(_columnIndexOfRequireAllPhotos_1).toInt()
                        _tmpRequireAllPhotos_1 = _tmp_4 != 0
                        val _watermarkTypeRaw_1: String
                        _watermarkTypeRaw_1 = _stmt_1.getText(_columnIndexOfWatermarkType_1)
                        val _tmpWatermarkType_1: WatermarkType
                        // One bad watermark string in any row throws here, and the rows already
                        // collected during this call are discarded.
                        _tmpWatermarkType_1 = repository.watermarkTypeFromString(_watermarkTypeRaw_1)
                        val _tmpContainsWatermarkData_1: Boolean
                        val _tmp_5: Int
                        _tmp_5 = _stmt_1.getLong(_columnIndexOfContainsWatermarkData_1).toInt()
                        _tmpContainsWatermarkData_1 = _tmp_5 != 0
                        _item =
                            SubFormEntity(
                                id = _tmpId_1,
                                formId = _tmpFormId_1,
                                name = _tmpName_1,
                                order = _tmpOrder_1,
                                type = _tmpType_1,
                                numberOfPhotos = _tmpNumberOfPhotos_1,
                                isMandatory = _tmpIsMandatory_1,
                                aspectRatio = _tmpAspectRatio_1,
                                quality = _tmpQuality_1,
                                requireAllPhotos = _tmpRequireAllPhotos_1,
                                watermarkType = _tmpWatermarkType_1,
                                containsWatermarkData = _tmpContainsWatermarkData_1,
                            )
                        // Entities are appended in step order, which is the order the caller sees.
                        _result_2.add(_item)
                    }
                    // The caller receives this MutableList itself as the result.
                    _result = _result_2
                } finally {
                    _stmt_1.close()
                }
            }
        }
        // Kind 0 yields a SubFormEntity or null; other kinds yield a MutableList<SubFormEntity>.
        return _result
    }
}
