/*
 * Declares the Room database with one abstract getter per data access type, each implemented in
 * AppDataBase_Impl from a lazily built object. Callers reach the instance through database and
 * group work with execute; if the block throws, Room rolls the transaction back and the exception
 * reaches the caller. The companion keeps one shared instance slot, which is null until assigned.
 */
package com.solbeno.data.source.local.db

import account.AccountDao
import app.activity.db.ActivityDao
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.capture.db.ImageDao
import catalog.MetadataDao
import app.chat2.ChatDao
import config.AppConfig
import tellatra.CodeDao
import tellatra.FormDao
import tellatra.SubFormRepository
import message.MessageDao
import row.RowReader
import app.crashreport.AnalyticsFetcher
import app.crashreport.ConfigFetcher
import app.crashreport.EventHolder
import app.crashreport.RejectedSubFormDao
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.crashreport.SettingsFetcher
import watermark.WatermarkDao

/**
 * The Room database for this app.
 */
abstract class AppDataBase : RoomDatabase() {
    /**
     * The implementation casts to exactly these return types, so changing one here means changing
     * the matching override there.
     */
    abstract fun getMessageDao(): MessageDao
    abstract fun getCommandDao(): FormDao
    abstract fun getEventDao(): ImageDao
    abstract fun getUserDao(): AnalyticsFetcher
    abstract fun getChatDao(): RejectedSubFormDao
    abstract fun getActivityDao(): SubFormRepository
    abstract fun getWatermarkDao(): WatermarkDao
    abstract fun getAccountDao(): AccountDao
    abstract fun getCatalogDao(): ActivityDao
    abstract fun getCodeDao(): CodeDao
    abstract fun getFolioDao(): SessionHolder
    abstract fun getSubFormDao(): ConfigFetcher
    abstract fun getImageDao(): SettingsFetcher
    abstract fun getMetadataDao(): MetadataDao
    abstract fun getPreloadDao(): ChatDao
    abstract fun getBasicDao(): ReportFetcher
    abstract fun getOfflineDao(): AppConfig
    abstract fun getConditionalDao(): EventHolder
    abstract fun getCaptureDao(): RowReader

    /** The database itself, under the name the repositories reach it by. */
    val database: AppDataBase get() = this

    /** Runs [block] in one database transaction and returns its result. */
    suspend fun <T> execute(block: suspend () -> T): T = withTransaction(block)

    companion object {

        // @Volatile makes an assignment made on one thread visible to readers on other threads.
        @Volatile
        var instance: AppDataBase? = null
    }
}
