/*
 * Supplies the concrete database behind AppDataBase. Each getter reads a Kotlin lazy whose
 * initializer is DaoFactory(this, n) and casts the result to its declared type, so each accessor
 * object is built on first request and then reused; the default synchronized lazy lets only one
 * thread run each initializer. Room calls createOpenDelegate, createInvalidationTracker,
 * createAutoMigrations and the two getRequired methods while building the database. The same 30
 * table names appear in clearAllTables and createInvalidationTracker, and a table needs to be in
 * both to be cleared and observed.
 */
package com.solbeno.data.source.local.db

import account.AccountDao
import app.activity.db.ActivityDao
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import attributes.AppDbAttributes
import app.capture.db.ImageDao
import catalog.MetadataDao
import app.chat2.ChatDao
import config.AppConfig
import tellatra.CodeDao
import tellatra.FormDao
import tellatra.SubFormRepository
import kotlin.reflect.KClass
import message.MessageDao
import row.RowReader
import app.coroutine2.AppDbSchemaDelegate
import schema.DaoFactory
import app.crashreport.AnalyticsFetcher
import app.crashreport.ConfigFetcher
import storage.CrashLogHelper
import app.crashreport.EventHolder
import app.crashreport.RejectedSubFormDao
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.crashreport.SettingsFetcher
import watermark.WatermarkDao

class AppDataBase_Impl : AppDataBase() {
    /**
     * Each of the 19 DaoFactory fields passes a different index from 0 to 18; the matching
     * getter's cast throws ClassCastException on its first call if the built object is not of the
     * declared type.
     */
    val eventDaoLazy = lazy(DaoFactory(this, 5))

    val codeDaoLazy = lazy(DaoFactory(this, 9))

    val imageDaoLazy = lazy(DaoFactory(this, 12))

    val folioDaoLazy = lazy(DaoFactory(this, 13))

    override fun clearAllTables() {
        // A table left out of this list keeps its rows after clearAllTables.
        val tables = arrayOf("Account", "Command", "Form", "SubForm", "BasicControls", "Catalog", "CatalogStructure", "CapturedForm", "CapturedSubForm", "Basic", "Codes", "MultiCodes", "Metadata", "RejectedSubForms", "Activity", "ActivityForm", "ActivityReferences", "ActivityTags", "ActivityRoute", "PreloadedData", "SubFormData", "Message", "User", "Chat", "Event", "Folio", "Image", "Watermark", "WatermarkFields", "Conditionals")
        // The false argument tells Room there are no foreign keys to defer while rows are deleted.
        performClear(false, *tables)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Passing this gives the delegate access to members such as initInvalidationTracker.
        val _openCallback = AppDbSchemaDelegate(this)
        return _openCallback
    }

    /** Lets the open delegate set up change tracking on a new connection (Room keeps this protected). */
    internal fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Observers of any of these table names are notified after writes to that table.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty, so no shadow tables or views are tracked, only the 30 named
        // tables.
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "Account", "Command", "Form", "SubForm", "BasicControls", "Catalog", "CatalogStructure", "CapturedForm", "CapturedSubForm", "Basic", "Codes", "MultiCodes", "Metadata", "RejectedSubForms", "Activity", "ActivityForm", "ActivityReferences", "ActivityTags", "ActivityRoute", "PreloadedData", "SubFormData", "Message", "User", "Chat", "Event", "Folio", "Image", "Watermark", "WatermarkFields", "Conditionals"
        )
    }

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> {
        // The list is empty, so this class supplies no automatic migrations.
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    val accountDaoLazy = lazy(DaoFactory(this, 0))

    val sharedHelper = lazy(AppDbAttributes(this, 17))

    override fun getAccountDao(): AccountDao {
        // Built from DaoFactory index 0 on the first call, then the same object is returned on
        // every later call.
        return accountDaoLazy.value as AccountDao
    }

    val commandDaoLazy = lazy(DaoFactory(this, 7))

    override fun getCommandDao(): FormDao {
        return commandDaoLazy.value as FormDao
    }

    val subFormDaoLazy = lazy(DaoFactory(this, 11))

    val basicDaoLazy = lazy(DaoFactory(this, 14))

    val catalogDaoLazy = lazy(DaoFactory(this, 17))

    val captureDaoLazy = lazy(DaoFactory(this, 2))

    val metaDataDaoLazy = lazy(DaoFactory(this, 10))

    val sharedHelper1 = lazy(AppDbAttributes(this, 18))

    val sharedHelper2 = lazy(AppDbAttributes(this, 19))

    val activityDaoLazy = lazy(DaoFactory(this, 8))

    override fun getActivityDao(): SubFormRepository {
        return activityDaoLazy.value as SubFormRepository
    }

    val offlineDaoLazy = lazy(DaoFactory(this, 6))

    val preloadDaoLazy = lazy(DaoFactory(this, 3))

    val sharedHelper3 = lazy(AppDbAttributes(this, 20))

    val userDaoLazy = lazy(DaoFactory(this, 15))

    val watermarkDaoLazy = lazy(DaoFactory(this, 18))

    override fun getWatermarkDao(): WatermarkDao {
        return watermarkDaoLazy.value as WatermarkDao
    }

    override fun getCatalogDao(): ActivityDao {
        return catalogDaoLazy.value as ActivityDao
    }

    val chatDaoLazy = lazy(DaoFactory(this, 16))

    override fun getCodeDao(): CodeDao {
        return codeDaoLazy.value as CodeDao
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // Every listed class maps to an empty list, so none of them requires a type converter;
        // Room checks this map against the converters given to its builder.
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap[AccountDao::class] = listOf()
        _typeConvertersMap[RowReader::class] = listOf()
        _typeConvertersMap[AppConfig::class] = listOf()
        _typeConvertersMap[FormDao::class] = listOf()
        _typeConvertersMap[SubFormRepository::class] = listOf()
        _typeConvertersMap[CodeDao::class] = listOf()
        _typeConvertersMap[MetadataDao::class] = listOf()
        _typeConvertersMap[ConfigFetcher::class] = listOf()
        _typeConvertersMap[SettingsFetcher::class] = listOf()
        _typeConvertersMap[SessionHolder::class] = listOf()
        _typeConvertersMap[CrashLogHelper::class] = listOf()
        _typeConvertersMap[ReportFetcher::class] = listOf()
        _typeConvertersMap[AnalyticsFetcher::class] = listOf()
        _typeConvertersMap[RejectedSubFormDao::class] = listOf()
        _typeConvertersMap[ActivityDao::class] = listOf()
        _typeConvertersMap[WatermarkDao::class] = listOf()
        _typeConvertersMap[EventHolder::class] = listOf()
        _typeConvertersMap[ChatDao::class] = listOf()
        _typeConvertersMap[MessageDao::class] = listOf()
        _typeConvertersMap[ImageDao::class] = listOf()
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        // The set is empty, matching createAutoMigrations, so no spec class has to be passed to
        // the builder.
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    val messageDaoLazy = lazy(DaoFactory(this, 4))

    override fun getPreloadDao(): ChatDao {
        // preloadDaoLazy, index 3, is read only here; a wrong type shows up as ClassCastException
        // on this first call.
        return preloadDaoLazy.value as ChatDao
    }

    override fun getSubFormDao(): ConfigFetcher {
        return subFormDaoLazy.value as ConfigFetcher
    }

    override fun getBasicDao(): ReportFetcher {
        return basicDaoLazy.value as ReportFetcher
    }

    override fun getChatDao(): RejectedSubFormDao {
        return chatDaoLazy.value as RejectedSubFormDao
    }

    override fun getMessageDao(): MessageDao {
        return messageDaoLazy.value as MessageDao
    }

    val conditionalDaoLazy = lazy(DaoFactory(this, 1))

    override fun getOfflineDao(): AppConfig {
        return offlineDaoLazy.value as AppConfig
    }

    override fun getCaptureDao(): RowReader {
        return captureDaoLazy.value as RowReader
    }

    /**
     * userDaoLazy, index 15, supplies the AnalyticsFetcher; the cast is not checked until this
     * getter first runs.
     */
    override fun getUserDao(): AnalyticsFetcher {
        return userDaoLazy.value as AnalyticsFetcher
    }

    override fun getMetadataDao(): MetadataDao {
        return metaDataDaoLazy.value as MetadataDao
    }
    override fun getConditionalDao(): EventHolder {
        // Reading .value runs the index 1 initializer only the first time, and later calls reuse
        // that result.
        return conditionalDaoLazy.value as EventHolder
    }

    override fun getEventDao(): ImageDao {
        return eventDaoLazy.value as ImageDao
    }

    override fun getImageDao(): SettingsFetcher {
        return imageDaoLazy.value as SettingsFetcher
    }

    override fun getFolioDao(): SessionHolder {
        // folioDaoLazy, declared near the top with index 13, is read only here.
        return folioDaoLazy.value as SessionHolder
    }
}
