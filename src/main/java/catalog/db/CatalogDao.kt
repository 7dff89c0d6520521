package catalog.db

import androidx.room.RoomDatabase
import converters.TagListCodec

/** Room DAO of tables Catalog and CatalogStructure: the catalogs that basic controls look values up in. */
class CatalogDao(val database: RoomDatabase) {
    /** Converts the data column (comma-joined values) of CatalogStructure rows. */
    val dataConverter = TagListCodec(10)

    val catalogInsertAdapter = CatalogInsertAdapter(this, 0)

    val structureInsertAdapter = CatalogInsertAdapter(this, 1)
}

/** The Catalog DAO under the name its queries use. */
typealias CatalogDatabase = CatalogDao
