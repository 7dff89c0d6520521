/*
 * Upgrades the database from schema version 6 to 7. It copies the installation date and photo
 * quality from the first row of the Device table into shared preferences and then drops Device. It
 * then drops old tables, empties form and capture data, rebuilds Account, SubForm, Basic and
 * BasicControls with new columns, adds a text column to Image, and creates the watermark and
 * conditional tables. Errors in the Device and preference steps are logged and skipped, but any
 * error in the later schema statements is thrown out of migrate.
 */
package app.database.migration

import android.content.Context
import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger
import app.support.ContextPrefs

/**
 * Migration(6, 7) makes Room use this class only for the 6 to 7 upgrade; context is used only to
 * reach shared preferences.
 */
class Migration6To7(private val context: Context) : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        var cursor: Cursor? = null
        try {
            // Every column of every row is read, but only the first row is used; if Device is
            // missing, the query throws, the catch below logs it, and the rest of migrate still
            // runs.
            cursor = db.query("SELECT * FROM Device")

            // If Device has no rows, no preferences are written and Device is not dropped here.
            if (cursor.moveToFirst()) {

                // getColumnIndexOrThrow throws if the column is absent, which skips both writes
                // and the drop.
                val installationDate = cursor.getString(cursor.getColumnIndexOrThrow("installationDate"))
                val photoQuality = cursor.getInt(cursor.getColumnIndexOrThrow("photoQuality"))
                // The cursor is closed as soon as both values are read, before the writes and the
                // drop; the finally block still calls close on every path.
                cursor.close()
                // Move the old Device values into shared preferences
                try {
                    // Each value has its own try, so a failed installation_date write does not
                    // stop the photo_quality write.
                    val editor = ContextPrefs.sharedPreferences(context).edit()
                    editor.putString("installation_date", installationDate).apply()
                    editor.apply()
                } catch (e: Exception) {
                    Logger.logException(e)
                }

                try {
                    val editor = ContextPrefs.sharedPreferences(context).edit()
                    editor.putInt("photo_quality", photoQuality).apply()
                    editor.apply()
                } catch (e: Exception) {
                    Logger.logException(e)
                }
                // Device is dropped only after both columns were read, whatever happened to the
                // preference writes.
                db.execSQL("DROP TABLE IF EXISTS 'Device'")
            }
        } catch (ignore: Exception) {
            Logger.logException(ignore)
        } finally {
            cursor?.close()
        }

        // These drops run whether or not the Device step above succeeded.
        db.execSQL("DROP TABLE IF EXISTS 'InstalledApp'")
        db.execSQL("DROP TABLE IF EXISTS 'PollingProfile'")
        db.execSQL("DROP TABLE IF EXISTS 'Permissions'")
        db.execSQL("DROP TABLE IF EXISTS 'Settings'")

        // Dropping before creating discards all existing Account rows, so the table always comes
        // back empty with the new ten-column layout.
        db.execSQL("DROP TABLE IF EXISTS `Account`")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`id` TEXT NOT NULL, `deviceId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `email` TEXT NOT NULL, `alias` TEXT NOT NULL, `username` TEXT NOT NULL, `cognitoUsername` TEXT NOT NULL, `cognitoPassword` TEXT NOT NULL, `provider` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`id`))")

        // Unlike the drops above, DELETE fails if Form or SubForm is missing, and that error ends
        // migrate.
        db.execSQL("DELETE FROM `Form`")
        db.execSQL("DELETE FROM `SubForm`")
        db.execSQL("DROP TABLE IF EXISTS 'SubForm'")
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubForm` (`id` INTEGER NOT NULL, `formId` INTEGER NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, `numberOfPhotos` INTEGER NOT NULL, `isMandatory` INTEGER NOT NULL, `aspectRatio` TEXT NOT NULL, `quality` INTEGER NOT NULL, `requireAllPhotos` INTEGER NOT NULL, `watermarkType` TEXT NOT NULL, `containsWatermarkData` INTEGER NOT NULL, PRIMARY KEY(`id`))")

        // Existing Image rows get NULL in the new nullable column; adding it a second time would
        // throw.
        db.execSQL("ALTER TABLE `Image` ADD COLUMN `watermarkTxt` TEXT")

        // Captured data is cleared but these two tables keep their current layout.
        db.execSQL("DELETE FROM `CapturedForm`")
        db.execSQL("DELETE FROM `CapturedSubForm`")

        db.execSQL("DROP TABLE IF EXISTS 'Basic'")
        db.execSQL("DROP TABLE IF EXISTS 'BasicControls'")
        // The composite key lets one id repeat across sub-forms, captures and repeater sub-groups.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Basic` (`id` INTEGER NOT NULL, `response` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `subFormId`, `captureId`, `repeaterSubGroupId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `BasicControls` (`id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `isMandatory` INTEGER NOT NULL, `arguments` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `subFormId`))")





        // IF NOT EXISTS leaves any existing table of the same name unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Watermark` (`formId` INTEGER NOT NULL, `applicantSubFormId` INTEGER NOT NULL, `size` INTEGER NOT NULL, `position` INTEGER NOT NULL, `opacity` INTEGER NOT NULL, `fields` TEXT NOT NULL, `textColor` TEXT NOT NULL, `bgColor` TEXT NOT NULL, PRIMARY KEY(`formId`, `applicantSubFormId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `WatermarkFields` (`applicantFormId` INTEGER NOT NULL, `applicantSubformId` INTEGER NOT NULL, `dependentId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `value` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`applicantFormId`, `applicantSubformId`, `dependentId`, `order`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Conditionals` (`applicantFormId` INTEGER NOT NULL, `applicantSubformId` INTEGER NOT NULL, `dependentId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `ready` INTEGER NOT NULL, PRIMARY KEY(`applicantFormId`, `applicantSubformId`, `dependentId`, `captureId`))")
    }
}
