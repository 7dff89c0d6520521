/*
 * Provides one Migration class whose schema change is chosen by the variant number instead of by
 * its version pair. This lets the same class be registered several times, each time with its own
 * start and end versions. Variants 0 to 4 each run a fixed list of statements, and every other
 * value adds a watermark column to RejectedSubForms. migrate never reads the two versions, and no
 * statement is caught, so any SQL error is thrown out of migrate.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Nothing checks that variant matches startVersion and endVersion; the caller that registers each
 * instance must pair them.
 */
class MultiVersionMigration(startVersion: Int, endVersion: Int, private val variant:Int): Migration (startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when(variant){
            0->{
                // Only creates Folio; serviceInfo is its one nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Folio` (`folio` TEXT NOT NULL, `idForm` INTEGER NOT NULL, `formName` TEXT NOT NULL, `dateSync` TEXT NOT NULL, `serviceInfo` TEXT, PRIMARY KEY(`folio`))")
            }

            1->{
                // The new copy of Basic has id as TEXT. SQLite cannot change a column's type with
                // ALTER TABLE, so the rows are copied into a temporary table, Basic is dropped,
                // and the copy is renamed.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Basic_Temp` (`id` TEXT NOT NULL, `response` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `subFormId`, `captureId`, `repeaterSubGroupId`))")
                // TEXT affinity stores copied integer ids as text, for example 12 becomes '12';
                // the copy must run before the drop, or the rows are lost.
                db.execSQL("INSERT INTO Basic_Temp (id, response, subFormId, captureId, repeaterSubGroupId, latitude, longitude, `order`, type) SELECT id, response, subFormId, captureId, repeaterSubGroupId, latitude, longitude, `order`, type FROM Basic")
                db.execSQL("DROP TABLE Basic")
                db.execSQL("ALTER TABLE Basic_Temp RENAME TO Basic")
            }

            2->{
                // Without IF EXISTS this throws when RejectedSubForms is absent; when it exists,
                // all its rows are discarded before it is recreated keyed by rejectedPhotoURL.
                db.execSQL("DROP TABLE RejectedSubForms")
                db.execSQL("CREATE TABLE IF NOT EXISTS `RejectedSubForms` (`rejectedPhotoURL` TEXT NOT NULL, `reasonForRejection` TEXT NOT NULL, `folio` TEXT NOT NULL, `formName` TEXT NOT NULL, `subFormName` TEXT NOT NULL, `docType` TEXT NOT NULL, `subFormType` INTEGER NOT NULL, `groupCaptureId` TEXT NOT NULL, `captureId` INTEGER NOT NULL, `rejectionId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `photoId` TEXT NOT NULL, `localURL` TEXT NOT NULL, `observation` TEXT NOT NULL, `transferId` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `currentBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, `updateDate` TEXT NOT NULL, `localStatus` INTEGER NOT NULL, PRIMARY KEY(`rejectedPhotoURL`))")
            }

            3->{
                // Drops and recreates Codes, MultiCodes and CapturedForm, so all their rows are
                // lost.
                db.execSQL("DROP TABLE IF EXISTS `Codes`")
                db.execSQL("DROP TABLE IF EXISTS `MultiCodes`")
                db.execSQL("DROP TABLE IF EXISTS `CapturedForm`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `Codes` (`code` TEXT NOT NULL, `format` TEXT NOT NULL, `localURL` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `photoId` TEXT NOT NULL, `observation` TEXT NOT NULL, `transferId` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `currentBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`subFormId`, `captureId`, `repeaterSubGroupId`))")
                // Codes allows one code per sub-form, capture and repeater sub-group, while
                // MultiCodes is keyed by captureId, code and repeaterSubGroupId, so one capture
                // can hold many distinct codes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MultiCodes` (`code` TEXT NOT NULL, `format` TEXT NOT NULL, `localURL` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `photoId` TEXT NOT NULL, `observation` TEXT NOT NULL, `transferId` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `currentBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`captureId`, `code`, `repeaterSubGroupId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `CapturedForm` (`formId` INTEGER NOT NULL, `name` TEXT NOT NULL, `captureId` TEXT NOT NULL, `quantityCaptured` INTEGER NOT NULL, `total` INTEGER NOT NULL, `comments` TEXT NOT NULL, `captureStartDate` TEXT NOT NULL, `activityId` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastUpdateDate` TEXT NOT NULL, PRIMARY KEY(`formId`, `captureId`))")
            }

            4->{
        // Drops seven tables, including Images; the table created below is Image, which is left as
        // it is if it already exists.
        db.execSQL("DROP TABLE IF EXISTS 'Photo'")
        db.execSQL("DROP TABLE IF EXISTS 'Signature'")
        db.execSQL("DROP TABLE IF EXISTS 'Poi'")
        db.execSQL("DROP TABLE IF EXISTS 'MultiPhoto'")
        db.execSQL("DROP TABLE IF EXISTS `PhotoEvidence`")
        db.execSQL("DROP TABLE IF EXISTS `Codes`")
        db.execSQL("DROP TABLE IF EXISTS `Images`")

        // This Codes has only five columns, fewer than the variant 3 layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Codes` (`code` TEXT NOT NULL, `format` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, PRIMARY KEY(`subFormId`, `captureId`, `repeaterSubGroupId`))")
        // date is the only nullable column; rows are keyed by sub-form, capture, path and repeater
        // sub-group.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Image` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `caption` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `s3Key` TEXT NOT NULL, `transferId` TEXT NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, `date` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`subFormId`, `captureId`, `path`, `repeaterSubGroupId`))")

            }
            else->{
                // Reached for any variant outside 0 to 4, for example 5 or -1; existing rows get
                // NULL, and the statement throws if the table is missing or already has this
                // column.
                db.execSQL("ALTER TABLE `RejectedSubForms` ADD COLUMN `watermark` TEXT")
            }
        }

    }
}
