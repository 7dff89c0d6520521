/*
 * Maps a database slot number to the DAO built for that slot, handing the shared AppDataBase to
 * each constructor. Every invoke builds a new object, so any caching is up to the holder that
 * calls it. An index outside 0 to 18 throws IllegalArgumentException naming that slot.
 */
package schema

import app.account.AccountDao
import app.activity.db.ActivityDao
import app.capture.db.ImageDao
import app.chat2.ChatDao
import app.command.data.CommandDao
import app.crashreport.AnalyticsFetcher
import app.crashreport.ConfigFetcher
import app.crashreport.EventHolder
import app.crashreport.RejectedSubFormDao
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.crashreport.SettingsFetcher
import app.events.dao.EventDao
import app.folio.db.FolioDao
import catalog.db.CatalogDao
import com.solbeno.data.source.local.db.AppDataBase
import tellatra.FormDao
import tellatra.SubFormRepository
import watermark.WatermarkDao

/**
 * Builds the DAO of slot [index] of the database (the order of AppDataBase_Impl's lazy holders); each holder runs
 * it once.
 */
class DaoFactory(private val database: AppDataBase, private val index: Int) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> AccountDao(database)
        1 -> EventHolder(database)
        2 -> EventDao(database)
        3 -> ChatDao(database)
        // Slots 2 and 4 both build an EventDao, and each call gives its own instance.
        4 -> EventDao(database)
        5 -> ImageDao(database)
        6 -> FolioDao(database)
        7 -> FormDao(database)
        8 -> SubFormRepository(database)
        9 -> CommandDao(database)
        10 -> CatalogDao(database)
        11 -> ConfigFetcher(database)
        12 -> SettingsFetcher(database)
        13 -> SessionHolder(database)
        14 -> ReportFetcher(database)
        15 -> AnalyticsFetcher(database)
        16 -> RejectedSubFormDao(database)
        17 -> ActivityDao(database)
        18 -> WatermarkDao(database)
        else -> throw IllegalArgumentException("No DAO in slot $index")
    }
}
