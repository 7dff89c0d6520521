package catalog.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.capture.db.ChatQuery
import catalog2.CatalogDSEntity
import catalog2.CatalogStructureEntity
import converters.TagListCodec

/** Room DAO of tables Catalog and CatalogStructure: the catalogs that basic controls look values up in. */
class CatalogDao(val database: RoomDatabase) {
    /** Converts the data column (comma-joined values) of CatalogStructure rows. */
    val dataConverter = TagListCodec(10)

    val catalogInsertAdapter = CatalogInsertAdapter(this, 0)

    val structureInsertAdapter = CatalogInsertAdapter(this, 1)

    /** The database, under the name the catalog download passes to its query runners. */
    val db: RoomDatabase get() = database

    /** Stores catalog entries, replacing those with the same id. */
    suspend fun upsert(entries: List<CatalogDSEntity>) {
        performSuspending(database, false, true) { connection -> catalogInsertAdapter.insert(connection, entries) }
    }

    /** Stores a catalog's structure, replacing the one with the same id. */
    suspend fun insert(structure: CatalogStructureEntity) {
        performSuspending(database, false, true) { connection -> structureInsertAdapter.insert(connection, structure) }
    }

    /** The structure (name and columns) of catalog [id]; null when the catalog is not stored. */
    suspend fun findStructure(id: String): CatalogStructureEntity? =
        performSuspending(database, true, false, CatalogLookup(id, this, 0)) as CatalogStructureEntity?

    suspend fun findSyncedCatalog(id: String): CatalogStructureEntity? = findStructure(id)

    /** The catalog entry with id [id]; null when it is not stored. */
    suspend fun findById(id: String): CatalogDSEntity? =
        performSuspending(database, true, false, CatalogLookup(id, this, 1)) as CatalogDSEntity?

    suspend fun getCatalog(id: String): CatalogDSEntity? = findById(id)

    /** One child entry of [parentId]; null when it has none. */
    suspend fun findEvidence(parentId: String): CatalogDSEntity? =
        performSuspending(database, true, false, CatalogLookup(parentId, this, 2)) as CatalogDSEntity?

    /** Every child entry of [parentId]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun findAllEvidence(parentId: String): List<CatalogDSEntity> =
        performSuspending(database, true, false, ChatQuery(parentId, 15)) as List<CatalogDSEntity>

    /** How many child entries [parentId] has. */
    suspend fun countItems(parentId: String): Int? = performSuspending(database, true, false, ChatQuery(parentId, 13)) as Int?

    /** The entry whose value is [value]; null when none is. */
    suspend fun findByValue(value: String): CatalogDSEntity? =
        performSuspending(database, true, false, ChatQuery(value, 14)) as CatalogDSEntity?
}

/** The Catalog DAO under the name its queries use. */
typealias CatalogDatabase = CatalogDao
