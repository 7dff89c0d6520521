/*
 * Describes one fixed SQLite schema of 30 tables to Room and keeps a database file in line with
 * it. Room decides which hook runs. createAllTables builds every table on a new file and stamps
 * room_master_table with the identity hash. dropAllTables clears the same tables for a destructive
 * reset. onPreMigrate strips FTS content-sync triggers before migration steps run.
 * onValidateSchema rebuilds the expected shape of each table and compares it with what the file
 * reports. The table list, column types, nullability and key order must agree across the CREATE
 * statements, the validation maps and the hash, or Room rejects the file when it opens.
 */
package app.coroutine2

import androidx.room.RoomOpenDelegate as OpenDelegate
import androidx.room.util.TableInfo
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.util.TableInfo.Companion.read as readTableInfo
import com.solbeno.data.source.local.db.AppDataBase_Impl

/**
 * Takes the owning database so onOpen can hand it the connection. Room compares version 8 with the
 * version stored in the file to choose between createAllTables and a migration path. identityHash
 * must equal the literal that createAllTables writes into room_master_table. When Room reads a
 * stored hash it also accepts legacyIdentityHash, so a file stamped with either string passes the
 * identity check.
 */
internal class AppDbSchemaDelegate(
    private val database: AppDataBase_Impl,
) : OpenDelegate(
    version = 8,
    identityHash = "31fec3e1d356d7e1d10f6c6c2550a314",
    legacyIdentityHash = "f2446646be08fe957041b2580e303bea"
) {
    /**
     * Runs on a file that has no schema yet, and again after dropAllTables during a destructive
     * reset. Every statement uses IF NOT EXISTS, so a table that is already there is left as it is
     * instead of raising an error. This also means a stale table with the same name keeps its old
     * columns, and only onValidateSchema catches it. Tables are created in the same order that
     * dropAllTables and onValidateSchema use, which keeps the three lists easy to compare when a
     * table is added.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL and the key is the single TEXT id, matching the id entry with
        // primary-key position 1 in onValidateSchema. Keeping the column names, types and NOT NULL
        // flags identical to _columnsAccount is what lets validation pass on a newly created file.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`id` TEXT NOT NULL, `deviceId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `email` TEXT NOT NULL, `alias` TEXT NOT NULL, `username` TEXT NOT NULL, `cognitoUsername` TEXT NOT NULL, `cognitoPassword` TEXT NOT NULL, `provider` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The column order inside PRIMARY KEY(...) decides the key positions that validation
        // expects: nomenclature is position 1 and key is position 2. Writing the clause as (`key`,
        // `nomenclature`) would create a working table that still fails onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Command` (`nomenclature` TEXT NOT NULL, `key` TEXT NOT NULL, `command` TEXT NOT NULL, PRIMARY KEY(`nomenclature`, `key`))")
        // A single INTEGER key, id, with six NOT NULL columns. Inserting a second row with an
        // existing id conflicts with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Form` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `sendOverWifi` INTEGER NOT NULL, `numSubForms` INTEGER NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Names such as `order`, and `group` in Activity, are SQL keywords. The backticks let them
        // be used as column names, so the quoting must stay on every statement that names these
        // columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SubForm` (`id` INTEGER NOT NULL, `formId` INTEGER NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, `numberOfPhotos` INTEGER NOT NULL, `isMandatory` INTEGER NOT NULL, `aspectRatio` TEXT NOT NULL, `quality` INTEGER NOT NULL, `requireAllPhotos` INTEGER NOT NULL, `watermarkType` TEXT NOT NULL, `containsWatermarkData` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is (id, subFormId), so a control id may repeat once per sub form. For example,
        // rows (id 5, subFormId 1) and (id 5, subFormId 2) can coexist, while a second (5, 1)
        // conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BasicControls` (`id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `isMandatory` INTEGER NOT NULL, `arguments` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `subFormId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Catalog` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, `parentId` TEXT NOT NULL, `metadata` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CatalogStructure` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The key is (formId, captureId). activityId is a plain column, so one capture of one form
        // holds exactly one row, whatever activity it points to.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CapturedForm` (`formId` INTEGER NOT NULL, `name` TEXT NOT NULL, `captureId` TEXT NOT NULL, `quantityCaptured` INTEGER NOT NULL, `total` INTEGER NOT NULL, `comments` TEXT NOT NULL, `captureStartDate` TEXT NOT NULL, `activityId` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastUpdateDate` TEXT NOT NULL, PRIMARY KEY(`formId`, `captureId`))")
        // The key is (subFormId, captureId, repeaterSubGroupId). name, formId and repeaterGroupId
        // lie outside it, so two rows that differ only in formId or repeaterGroupId conflict.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CapturedSubForm` (`subFormId` INTEGER NOT NULL, `name` TEXT NOT NULL, `formId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterGroupId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `dateOfCapture` TEXT NOT NULL, `updateDated` TEXT NOT NULL, `status` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`subFormId`, `captureId`, `repeaterSubGroupId`))")
        // All four of id, subFormId, captureId and repeaterSubGroupId form the key. The same id
        // can therefore repeat under another sub form, capture or subgroup, and only the full
        // combination must be unique.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Basic` (`id` INTEGER NOT NULL, `response` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `subFormId`, `captureId`, `repeaterSubGroupId`))")
        // code and format lie outside the key. Each combination of sub form, capture and subgroup
        // therefore holds at most one Codes row, unlike MultiCodes below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Codes` (`code` TEXT NOT NULL, `format` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, PRIMARY KEY(`subFormId`, `captureId`, `repeaterSubGroupId`))")
        // This key starts with captureId and includes code, while subFormId is a plain column. The
        // same code stored twice for one capture and subgroup conflicts, even when the two rows
        // name different sub forms.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MultiCodes` (`code` TEXT NOT NULL, `format` TEXT NOT NULL, `localURL` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `photoId` TEXT NOT NULL, `observation` TEXT NOT NULL, `transferId` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `currentBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`captureId`, `code`, `repeaterSubGroupId`))")
        // Same key shape as Codes: one Metadata row per sub form, capture and subgroup.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Metadata` (`code` TEXT NOT NULL, `format` TEXT NOT NULL, `metadata` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`subFormId`, `captureId`, `repeaterSubGroupId`))")
        // The single-column key is rejectedPhotoURL, so each rejected photo URL holds one row.
        // captureId here is INTEGER, while the captureId columns of the capture tables are TEXT.
        // `watermark` is the only column in this table without NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RejectedSubForms` (`rejectedPhotoURL` TEXT NOT NULL, `reasonForRejection` TEXT NOT NULL, `folio` TEXT NOT NULL, `formName` TEXT NOT NULL, `subFormName` TEXT NOT NULL, `docType` TEXT NOT NULL, `subFormType` INTEGER NOT NULL, `groupCaptureId` TEXT NOT NULL, `captureId` INTEGER NOT NULL, `rejectionId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `photoId` TEXT NOT NULL, `localURL` TEXT NOT NULL, `observation` TEXT NOT NULL, `transferId` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `currentBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, `updateDate` TEXT NOT NULL, `localStatus` INTEGER NOT NULL, `watermark` TEXT, PRIMARY KEY(`rejectedPhotoURL`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Activity` (`id` INTEGER NOT NULL, `assignedDate` TEXT NOT NULL, `group` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `creationDate` TEXT NOT NULL, `order` INTEGER NOT NULL, `activityStatus` INTEGER NOT NULL, `platformActivityStatus` INTEGER NOT NULL, `address` TEXT NOT NULL, `internalId` TEXT NOT NULL, `description` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // All three columns make up the key, so a row records only that a given form, activity and
        // profile combination exists. Inserting the same triple twice conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActivityForm` (`formId` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, PRIMARY KEY(`formId`, `activityId`, `profileId`))")
        // id is declared first but is not in the key. Rows are unique by (activityId, value, key),
        // and two rows with the same id and different values can coexist.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActivityReferences` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `value` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`activityId`, `value`, `key`))")
        // Keyed on activityId alone, so each activity holds one tags row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActivityTags` (`activityId` INTEGER NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`activityId`))")
        // A one-column table whose only value is also its key, so a repeated route string
        // conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActivityRoute` (`route` TEXT NOT NULL, PRIMARY KEY(`route`))")
        // Keyed on profileId alone, so each profile holds one preloaded-data row, with formId as a
        // plain column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PreloadedData` (`profileId` INTEGER NOT NULL, `name` TEXT NOT NULL, `formId` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`profileId`))")
        // The key order is profileId, subFormId, type, order. type therefore takes position 3 and
        // order position 4, even though `order` is declared before `type` among the columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SubFormData` (`profileId` INTEGER NOT NULL, `subFormId` INTEGER NOT NULL, `defaultData` TEXT NOT NULL, `isEditable` INTEGER NOT NULL, `order` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `subFormId`, `type`, `order`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `message` TEXT NOT NULL, `chatId` TEXT NOT NULL, `date` TEXT NOT NULL, `read` INTEGER NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `username` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `username` TEXT NOT NULL, `lastMessage` TEXT NOT NULL, `unreadMessages` INTEGER NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The key is the pair (id, name), so one id may appear under several names.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `rawCommand` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`, `name`))")
        // serviceInfo is the only column that accepts NULL. Validation marks it with notNull false
        // to match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Folio` (`folio` TEXT NOT NULL, `idForm` INTEGER NOT NULL, `formName` TEXT NOT NULL, `dateSync` TEXT NOT NULL, `serviceInfo` TEXT, PRIMARY KEY(`folio`))")
        // The key is (subFormId, captureId, path, repeaterSubGroupId), and id is a plain column.
        // date and watermarkTxt are declared without NOT NULL, so they accept NULL, while every
        // other column rejects it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Image` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `caption` TEXT NOT NULL, `subFormId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `repeaterSubGroupId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `s3Key` TEXT NOT NULL, `transferId` TEXT NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `errorMessage` TEXT NOT NULL, `status` TEXT NOT NULL, `date` TEXT, `type` INTEGER NOT NULL, `watermarkTxt` TEXT, PRIMARY KEY(`subFormId`, `captureId`, `path`, `repeaterSubGroupId`))")
        // The key is (formId, applicantSubFormId), so each form and sub form pair holds one
        // watermark configuration row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Watermark` (`formId` INTEGER NOT NULL, `applicantSubFormId` INTEGER NOT NULL, `size` INTEGER NOT NULL, `position` INTEGER NOT NULL, `opacity` INTEGER NOT NULL, `fields` TEXT NOT NULL, `textColor` TEXT NOT NULL, `bgColor` TEXT NOT NULL, PRIMARY KEY(`formId`, `applicantSubFormId`))")
        // A four-column key ending in `order`. Note that `type` here is TEXT, while the `type`
        // columns in the other tables are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `WatermarkFields` (`applicantFormId` INTEGER NOT NULL, `applicantSubformId` INTEGER NOT NULL, `dependentId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `value` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`applicantFormId`, `applicantSubformId`, `dependentId`, `order`))")
        // The key includes the TEXT captureId, so the same applicant and dependent pair can hold a
        // separate `ready` value per capture.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Conditionals` (`applicantFormId` INTEGER NOT NULL, `applicantSubformId` INTEGER NOT NULL, `dependentId` INTEGER NOT NULL, `captureId` TEXT NOT NULL, `ready` INTEGER NOT NULL, PRIMARY KEY(`applicantFormId`, `applicantSubformId`, `dependentId`, `captureId`))")
        // Room reads this table on later opens to find the stored identity hash. It is not one of
        // the entity tables, so dropAllTables leaves it in place and onValidateSchema does not
        // describe it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42. Re-running creation after a destructive
        // reset therefore overwrites the old hash instead of failing on the existing key. The
        // literal must stay equal to identityHash in the constructor, or Room rejects the file the
        // next time it opens.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '31fec3e1d356d7e1d10f6c6c2550a314')")
    }

    /**
     * Drops the same 30 tables that createAllTables makes, in the same order. No table declares a
     * foreign key, so the order does not affect whether a drop succeeds. IF EXISTS lets it run on
     * a file where some tables were never created. A table added to createAllTables but not here
     * would survive a reset with its old rows and columns.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Account`")
        connection.execSQL("DROP TABLE IF EXISTS `Command`")
        connection.execSQL("DROP TABLE IF EXISTS `Form`")
        connection.execSQL("DROP TABLE IF EXISTS `SubForm`")
        connection.execSQL("DROP TABLE IF EXISTS `BasicControls`")
        connection.execSQL("DROP TABLE IF EXISTS `Catalog`")
        connection.execSQL("DROP TABLE IF EXISTS `CatalogStructure`")
        connection.execSQL("DROP TABLE IF EXISTS `CapturedForm`")
        connection.execSQL("DROP TABLE IF EXISTS `CapturedSubForm`")
        connection.execSQL("DROP TABLE IF EXISTS `Basic`")
        connection.execSQL("DROP TABLE IF EXISTS `Codes`")
        connection.execSQL("DROP TABLE IF EXISTS `MultiCodes`")
        connection.execSQL("DROP TABLE IF EXISTS `Metadata`")
        connection.execSQL("DROP TABLE IF EXISTS `RejectedSubForms`")
        connection.execSQL("DROP TABLE IF EXISTS `Activity`")
        connection.execSQL("DROP TABLE IF EXISTS `ActivityForm`")
        connection.execSQL("DROP TABLE IF EXISTS `ActivityReferences`")
        connection.execSQL("DROP TABLE IF EXISTS `ActivityTags`")
        connection.execSQL("DROP TABLE IF EXISTS `ActivityRoute`")
        connection.execSQL("DROP TABLE IF EXISTS `PreloadedData`")
        connection.execSQL("DROP TABLE IF EXISTS `SubFormData`")
        connection.execSQL("DROP TABLE IF EXISTS `Message`")
        connection.execSQL("DROP TABLE IF EXISTS `User`")
        connection.execSQL("DROP TABLE IF EXISTS `Chat`")
        connection.execSQL("DROP TABLE IF EXISTS `Event`")
        connection.execSQL("DROP TABLE IF EXISTS `Folio`")
        connection.execSQL("DROP TABLE IF EXISTS `Image`")
        connection.execSQL("DROP TABLE IF EXISTS `Watermark`")
        connection.execSQL("DROP TABLE IF EXISTS `WatermarkFields`")
        connection.execSQL("DROP TABLE IF EXISTS `Conditionals`")
    }

    /**
     * Room calls this after createAllTables on a new file. It inserts no starting rows, so a new
     * database holds only empty tables plus the master hash row.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Room reaches this step once the file's schema is in place, whether it was just created,
     * migrated or already current. The tracker setup therefore runs against tables that already
     * exist.
     */
    override fun onOpen(connection: SQLiteConnection) {
        // Room keeps the tracker's state private; the database sets up the log table, its
        // triggers and the multi-instance client itself.
        database.initInvalidationTracker(connection)
    }

    /**
     * Runs after the migration steps and onValidateSchema have passed. It performs no work for
     * this schema.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Room calls this before running migration steps on an older file. Removing the content-sync
     * triggers first means those steps work on tables with none of those triggers attached.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        // Drop the FTS content sync triggers before migrating
        val existingTriggers = buildList {
            // The names are copied into a list first, and `use` closes the statement before any
            // DROP runs. No trigger is therefore removed while sqlite_master is still being
            // stepped through. getText(0) reads the single name column of each row.
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use {
                // step returns false once the rows run out. With no triggers in the file the list
                // stays empty and the loop below does nothing.
                while (it.step()) {
                    add(it.getText(0))
                }
            }
        }
        for (triggerName in existingTriggers) {
            // Only the name prefix is checked, and startsWith is case-sensitive here. A trigger
            // named room_fts_content_sync_Notes_BEFORE_UPDATE is dropped, while one named
            // notes_audit is kept.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                // IF EXISTS keeps the statement from failing if the trigger no longer exists by
                // the time it runs.
                connection.execSQL("DROP TRIGGER IF EXISTS ".plus(triggerName))
            }
        }
    }

    /**
     * For each of the 30 tables in turn, it builds the expected TableInfo from literal column
     * data, reads the actual one from the file, and returns a failing result at the first table
     * that differs. Later tables are then not checked, so a message names only the first mismatch.
     * Only when all 30 match does control reach the success result at the end. Room uses a failing
     * result to stop opening the database and raises an error that carries the message.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {

        // Each Column holds the name, declared type, NOT NULL flag, primary-key position, default
        // value and origin. Position 0 means the column is outside the key, and 1, 2 and so on
        // give its place in the key. Here id is 1 and every other column is 0, matching PRIMARY
        // KEY(`id`) in createAllTables.
        val _columnsAccount = mutableMapOf<String, TableInfo.Column>().apply {
            // The default is null because none of the CREATE statements declares a DEFAULT clause.
            // Adding a default to a column would mean changing its CREATE statement to match.
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("deviceId", TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("alias", TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cognitoUsername", TableInfo.Column("cognitoUsername", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cognitoPassword", TableInfo.Column("cognitoPassword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("provider", TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        // Empty because no table in createAllTables declares a FOREIGN KEY. The comparison
        // therefore also expects none on the file's table.
        val _foreignKeysAccount = mutableSetOf<TableInfo.ForeignKey>()

        // Also empty, since createAllTables runs no CREATE INDEX. An index added to an entity has
        // to appear both in the creation SQL and in this set.
        val _indicesAccount = mutableSetOf<TableInfo.Index>()

        // The name, columns, foreign keys and indices together form the description that the file
        // is compared against.
        val _infoAccount = TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount)

        // Reads the table as it exists in the file. If the table is absent, the result has no
        // columns, so it cannot equal the expected info and a missing table also fails here.
        val _existingAccount = readTableInfo(connection, "Account")

        // TableInfo equality compares the name, the columns by name, and the key and index sets. A
        // change to the type, nullability or key position of any one column fails the check. The
        // column order in the CREATE text does not matter, because the map is keyed by name.
        if (!_infoAccount.equals(_existingAccount)) {
            // The message gives the table name with its entity class and then both descriptions,
            // so a log shows which column differs. Returning here skips every table after Account.
            return ValidationResult(
                false,
                "Account(com.solbeno.data.source.local.entities.account.AccountEntity).\n" +
                        " Expected:\n" + _infoAccount + "\n" +
                        " Found:\n" + _existingAccount
            )
        }

        // nomenclature takes position 1 and key position 2, in the same order as PRIMARY
        // KEY(`nomenclature`, `key`). Swapping the two numbers here without swapping the CREATE
        // clause would fail validation, even though the same columns form the key.
        val _columnsCommand = mutableMapOf<String, TableInfo.Column>().apply {
            put("nomenclature", TableInfo.Column("nomenclature", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("key", TableInfo.Column("key", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("command", TableInfo.Column("command", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysCommand = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesCommand = mutableSetOf<TableInfo.Index>()

        val _infoCommand = TableInfo("Command", _columnsCommand, _foreignKeysCommand, _indicesCommand)

        // Each block reads only its own table by name, so a typo in this string reports a missing
        // table rather than a wrong column.
        val _existingCommand = readTableInfo(connection, "Command")

        if (!_infoCommand.equals(_existingCommand)) {
            return ValidationResult(
                false,
                "Command(com.solbeno.data.source.local.entities.commands.Command).\n" +
                        " Expected:\n" + _infoCommand + "\n" +
                        " Found:\n" + _existingCommand
            )
        }

        // One key column, id at position 1, and six NOT NULL columns at position 0, matching the
        // Form CREATE statement entry for entry.
        val _columnsForm = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("sendOverWifi", TableInfo.Column("sendOverWifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("numSubForms", TableInfo.Column("numSubForms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysForm = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesForm = mutableSetOf<TableInfo.Index>()

        val _infoForm = TableInfo("Form", _columnsForm, _foreignKeysForm, _indicesForm)

        val _existingForm = readTableInfo(connection, "Form")

        if (!_infoForm.equals(_existingForm)) {
            return ValidationResult(
                false,
                "Form(com.solbeno.data.source.local.entities.form.FormEntity).\n" +
                        " Expected:\n" + _infoForm + "\n" +
                        " Found:\n" + _existingForm
            )
        }

        // formId has position 0, so SubForm rows are keyed by id alone. Two sub forms with the
        // same id under different forms would conflict.
        val _columnsSubForm = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("formId", TableInfo.Column("formId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("numberOfPhotos", TableInfo.Column("numberOfPhotos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isMandatory", TableInfo.Column("isMandatory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("aspectRatio", TableInfo.Column("aspectRatio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("quality", TableInfo.Column("quality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("requireAllPhotos", TableInfo.Column("requireAllPhotos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("watermarkType", TableInfo.Column("watermarkType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("containsWatermarkData", TableInfo.Column("containsWatermarkData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysSubForm = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesSubForm = mutableSetOf<TableInfo.Index>()

        val _infoSubForm = TableInfo("SubForm", _columnsSubForm, _foreignKeysSubForm, _indicesSubForm)

        val _existingSubForm = readTableInfo(connection, "SubForm")

        if (!_infoSubForm.equals(_existingSubForm)) {
            return ValidationResult(
                false,
                "SubForm(com.solbeno.data.source.local.entities.form.subform.SubFormEntity).\n" +
                        " Expected:\n" + _infoSubForm + "\n" +
                        " Found:\n" + _existingSubForm
            )
        }

        // subFormId is declared after several plain columns yet holds key position 2. Positions
        // follow the PRIMARY KEY(`id`, `subFormId`) clause, not the order in which columns are
        // declared.
        val _columnsBasicControls = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isMandatory", TableInfo.Column("isMandatory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("arguments", TableInfo.Column("arguments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysBasicControls = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesBasicControls = mutableSetOf<TableInfo.Index>()

        val _infoBasicControls = TableInfo("BasicControls", _columnsBasicControls, _foreignKeysBasicControls, _indicesBasicControls)

        val _existingBasicControls = readTableInfo(connection, "BasicControls")

        if (!_infoBasicControls.equals(_existingBasicControls)) {
            return ValidationResult(
                false,
                "BasicControls(com.solbeno.data.source.local.entities.form.subform.controls.BasicControlsEntity).\n" +
                        " Expected:\n" + _infoBasicControls + "\n" +
                        " Found:\n" + _existingBasicControls
            )
        }

        // All four columns are TEXT and NOT NULL, and id is the only key column. parentId is a
        // plain column, so nothing in the schema enforces that it names an existing row.
        val _columnsCatalog = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("parentId", TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("metadata", TableInfo.Column("metadata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysCatalog = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesCatalog = mutableSetOf<TableInfo.Index>()

        val _infoCatalog = TableInfo("Catalog", _columnsCatalog, _foreignKeysCatalog, _indicesCatalog)

        val _existingCatalog = readTableInfo(connection, "Catalog")

        if (!_infoCatalog.equals(_existingCatalog)) {
            return ValidationResult(
                false,
                "Catalog(com.solbeno.data.source.local.entities.catalog.CatalogDSEntity).\n" +
                        " Expected:\n" + _infoCatalog + "\n" +
                        " Found:\n" + _existingCatalog
            )
        }

        // Three TEXT columns keyed on id, matching the CatalogStructure CREATE statement.
        val _columnsCatalogStructure = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("data", TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysCatalogStructure = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesCatalogStructure = mutableSetOf<TableInfo.Index>()

        val _infoCatalogStructure = TableInfo("CatalogStructure", _columnsCatalogStructure, _foreignKeysCatalogStructure, _indicesCatalogStructure)

        val _existingCatalogStructure = readTableInfo(connection, "CatalogStructure")

        if (!_infoCatalogStructure.equals(_existingCatalogStructure)) {
            return ValidationResult(
                false,
                "CatalogStructure(com.solbeno.data.source.local.entities.catalog.CatalogStructureEntity).\n" +
                        " Expected:\n" + _infoCatalogStructure + "\n" +
                        " Found:\n" + _existingCatalogStructure
            )
        }

        // formId at position 1 and captureId at position 2 follow PRIMARY KEY(`formId`,
        // `captureId`). quantityCaptured and total are plain INTEGER columns.
        val _columnsCapturedForm = mutableMapOf<String, TableInfo.Column>().apply {
            put("formId", TableInfo.Column("formId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("quantityCaptured", TableInfo.Column("quantityCaptured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("comments", TableInfo.Column("comments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureStartDate", TableInfo.Column("captureStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("activityId", TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("lastUpdateDate", TableInfo.Column("lastUpdateDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysCapturedForm = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesCapturedForm = mutableSetOf<TableInfo.Index>()

        val _infoCapturedForm = TableInfo("CapturedForm", _columnsCapturedForm, _foreignKeysCapturedForm, _indicesCapturedForm)

        val _existingCapturedForm = readTableInfo(connection, "CapturedForm")

        if (!_infoCapturedForm.equals(_existingCapturedForm)) {
            return ValidationResult(
                false,
                "CapturedForm(com.solbeno.data.source.local.entities.form.CapturedFormEntity).\n" +
                        " Expected:\n" + _infoCapturedForm + "\n" +
                        " Found:\n" + _existingCapturedForm
            )
        }

        // Positions 1, 2 and 3 go to subFormId, captureId and repeaterSubGroupId. latitude and
        // longitude are REAL and NOT NULL, so a row without coordinates must still store numbers.
        val _columnsCapturedSubForm = mutableMapOf<String, TableInfo.Column>().apply {
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("formId", TableInfo.Column("formId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterGroupId", TableInfo.Column("repeaterGroupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterSubGroupId", TableInfo.Column("repeaterSubGroupId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("dateOfCapture", TableInfo.Column("dateOfCapture", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("updateDated", TableInfo.Column("updateDated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysCapturedSubForm = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesCapturedSubForm = mutableSetOf<TableInfo.Index>()

        val _infoCapturedSubForm = TableInfo("CapturedSubForm", _columnsCapturedSubForm, _foreignKeysCapturedSubForm, _indicesCapturedSubForm)

        val _existingCapturedSubForm = readTableInfo(connection, "CapturedSubForm")

        if (!_infoCapturedSubForm.equals(_existingCapturedSubForm)) {
            return ValidationResult(
                false,
                "CapturedSubForm(com.solbeno.data.source.local.entities.form.CapturedSubFormEntity).\n" +
                        " Expected:\n" + _infoCapturedSubForm + "\n" +
                        " Found:\n" + _existingCapturedSubForm
            )
        }

        // id, subFormId, captureId and repeaterSubGroupId take positions 1 to 4, in the order of
        // the Basic PRIMARY KEY clause.
        val _columnsBasic = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("response", TableInfo.Column("response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterSubGroupId", TableInfo.Column("repeaterSubGroupId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysBasic = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesBasic = mutableSetOf<TableInfo.Index>()

        val _infoBasic = TableInfo("Basic", _columnsBasic, _foreignKeysBasic, _indicesBasic)

        val _existingBasic = readTableInfo(connection, "Basic")

        if (!_infoBasic.equals(_existingBasic)) {
            return ValidationResult(
                false,
                "Basic(com.solbeno.data.source.local.entities.form.subform.captured.BasicEntity).\n" +
                        " Expected:\n" + _infoBasic + "\n" +
                        " Found:\n" + _existingBasic
            )
        }

        // code is declared first but has position 0. The key positions 1 to 3 belong to subFormId,
        // captureId and repeaterSubGroupId.
        val _columnsCodes = mutableMapOf<String, TableInfo.Column>().apply {
            put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("format", TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterSubGroupId", TableInfo.Column("repeaterSubGroupId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysCodes = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesCodes = mutableSetOf<TableInfo.Index>()

        val _infoCodes = TableInfo("Codes", _columnsCodes, _foreignKeysCodes, _indicesCodes)

        val _existingCodes = readTableInfo(connection, "Codes")

        if (!_infoCodes.equals(_existingCodes)) {
            return ValidationResult(
                false,
                "Codes(com.solbeno.data.source.local.entities.form.subform.captured.CodesEntity).\n" +
                        " Expected:\n" + _infoCodes + "\n" +
                        " Found:\n" + _existingCodes
            )
        }

        // Positions come from PRIMARY KEY(`captureId`, `code`, `repeaterSubGroupId`): captureId is
        // 1, code is 2 and repeaterSubGroupId is 3, even though code is declared first. subFormId
        // has position 0.
        val _columnsMultiCodes = mutableMapOf<String, TableInfo.Column>().apply {
            put("code", TableInfo.Column("code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("format", TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("localURL", TableInfo.Column("localURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterSubGroupId", TableInfo.Column("repeaterSubGroupId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("photoId", TableInfo.Column("photoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("observation", TableInfo.Column("observation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("transferId", TableInfo.Column("transferId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("s3Key", TableInfo.Column("s3Key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("currentBytes", TableInfo.Column("currentBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("totalBytes", TableInfo.Column("totalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("errorMessage", TableInfo.Column("errorMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysMultiCodes = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesMultiCodes = mutableSetOf<TableInfo.Index>()

        val _infoMultiCodes = TableInfo("MultiCodes", _columnsMultiCodes, _foreignKeysMultiCodes, _indicesMultiCodes)

        val _existingMultiCodes = readTableInfo(connection, "MultiCodes")

        if (!_infoMultiCodes.equals(_existingMultiCodes)) {
            return ValidationResult(
                false,
                "MultiCodes(com.solbeno.data.source.local.entities.form.subform.captured.MultiCodesEntity).\n" +
                        " Expected:\n" + _infoMultiCodes + "\n" +
                        " Found:\n" + _existingMultiCodes
            )
        }

        // Same positions as Codes: subFormId is 1, captureId is 2 and repeaterSubGroupId is 3.
        // code, format and metadata stay outside the key.
        val _columnsMetadata = mutableMapOf<String, TableInfo.Column>().apply {
            put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("format", TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("metadata", TableInfo.Column("metadata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterSubGroupId", TableInfo.Column("repeaterSubGroupId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysMetadata = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesMetadata = mutableSetOf<TableInfo.Index>()

        val _infoMetadata = TableInfo("Metadata", _columnsMetadata, _foreignKeysMetadata, _indicesMetadata)

        val _existingMetadata = readTableInfo(connection, "Metadata")

        if (!_infoMetadata.equals(_existingMetadata)) {
            return ValidationResult(
                false,
                "Metadata(com.solbeno.data.source.local.entities.form.subform.captured.MetadataEntity).\n" +
                        " Expected:\n" + _infoMetadata + "\n" +
                        " Found:\n" + _existingMetadata
            )
        }

        // rejectedPhotoURL alone holds position 1. Every other column is 0, including captureId,
        // which is checked here as INTEGER.
        val _columnsRejectedSubForms = mutableMapOf<String, TableInfo.Column>().apply {
            put("rejectedPhotoURL", TableInfo.Column("rejectedPhotoURL", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("reasonForRejection", TableInfo.Column("reasonForRejection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("folio", TableInfo.Column("folio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("formName", TableInfo.Column("formName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormName", TableInfo.Column("subFormName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("docType", TableInfo.Column("docType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormType", TableInfo.Column("subFormType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("groupCaptureId", TableInfo.Column("groupCaptureId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("rejectionId", TableInfo.Column("rejectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("photoId", TableInfo.Column("photoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("localURL", TableInfo.Column("localURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("observation", TableInfo.Column("observation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("transferId", TableInfo.Column("transferId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("s3Key", TableInfo.Column("s3Key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("currentBytes", TableInfo.Column("currentBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("totalBytes", TableInfo.Column("totalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("errorMessage", TableInfo.Column("errorMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("updateDate", TableInfo.Column("updateDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("localStatus", TableInfo.Column("localStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // This is the only entry in this map with notNull false, matching the missing NOT NULL
            // on `watermark`. Changing either side alone fails validation.
            put("watermark", TableInfo.Column("watermark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysRejectedSubForms = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesRejectedSubForms = mutableSetOf<TableInfo.Index>()

        val _infoRejectedSubForms = TableInfo("RejectedSubForms", _columnsRejectedSubForms, _foreignKeysRejectedSubForms, _indicesRejectedSubForms)

        val _existingRejectedSubForms = readTableInfo(connection, "RejectedSubForms")

        if (!_infoRejectedSubForms.equals(_existingRejectedSubForms)) {
            return ValidationResult(
                false,
                "RejectedSubForms(com.solbeno.data.source.local.entities.form.subform.RejectedSubFormEntity).\n" +
                        " Expected:\n" + _infoRejectedSubForms + "\n" +
                        " Found:\n" + _existingRejectedSubForms
            )
        }

        // One INTEGER key, id. `group` and `order` appear here unquoted as map keys and column
        // names, because only the SQL text needs backticks.
        val _columnsActivity = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("assignedDate", TableInfo.Column("assignedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("group", TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("creationDate", TableInfo.Column("creationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("activityStatus", TableInfo.Column("activityStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("platformActivityStatus", TableInfo.Column("platformActivityStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("internalId", TableInfo.Column("internalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysActivity = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesActivity = mutableSetOf<TableInfo.Index>()

        val _infoActivity = TableInfo("Activity", _columnsActivity, _foreignKeysActivity, _indicesActivity)

        val _existingActivity = readTableInfo(connection, "Activity")

        if (!_infoActivity.equals(_existingActivity)) {
            return ValidationResult(
                false,
                "Activity(com.solbeno.data.source.local.entities.activities.ActivityEntity).\n" +
                        " Expected:\n" + _infoActivity + "\n" +
                        " Found:\n" + _existingActivity
            )
        }

        // All three columns carry nonzero positions 1 to 3, so every column of ActivityForm is
        // part of its key.
        val _columnsActivityForm = mutableMapOf<String, TableInfo.Column>().apply {
            put("formId", TableInfo.Column("formId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("activityId", TableInfo.Column("activityId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("profileId", TableInfo.Column("profileId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysActivityForm = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesActivityForm = mutableSetOf<TableInfo.Index>()

        val _infoActivityForm = TableInfo("ActivityForm", _columnsActivityForm, _foreignKeysActivityForm, _indicesActivityForm)

        val _existingActivityForm = readTableInfo(connection, "ActivityForm")

        if (!_infoActivityForm.equals(_existingActivityForm)) {
            return ValidationResult(
                false,
                "ActivityForm(com.solbeno.data.source.local.entities.activities.ActivityFormEntity).\n" +
                        " Expected:\n" + _infoActivityForm + "\n" +
                        " Found:\n" + _existingActivityForm
            )
        }

        val _columnsActivityReferences = mutableMapOf<String, TableInfo.Column>().apply {
            // id has position 0, which matches its absence from PRIMARY KEY(`activityId`, `value`,
            // `key`).
            put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("activityId", TableInfo.Column("activityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("value", TableInfo.Column("value", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("key", TableInfo.Column("key", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysActivityReferences = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesActivityReferences = mutableSetOf<TableInfo.Index>()

        val _infoActivityReferences = TableInfo("ActivityReferences", _columnsActivityReferences, _foreignKeysActivityReferences, _indicesActivityReferences)

        val _existingActivityReferences = readTableInfo(connection, "ActivityReferences")

        if (!_infoActivityReferences.equals(_existingActivityReferences)) {
            return ValidationResult(
                false,
                "ActivityReferences(com.solbeno.data.source.local.entities.activities.ActivityReferencesEntity).\n" +
                        " Expected:\n" + _infoActivityReferences + "\n" +
                        " Found:\n" + _existingActivityReferences
            )
        }

        // activityId is the key at position 1, and tags is a single TEXT column, so each activity
        // holds one tags row.
        val _columnsActivityTags = mutableMapOf<String, TableInfo.Column>().apply {
            put("activityId", TableInfo.Column("activityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysActivityTags = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesActivityTags = mutableSetOf<TableInfo.Index>()

        val _infoActivityTags = TableInfo("ActivityTags", _columnsActivityTags, _foreignKeysActivityTags, _indicesActivityTags)

        val _existingActivityTags = readTableInfo(connection, "ActivityTags")

        if (!_infoActivityTags.equals(_existingActivityTags)) {
            return ValidationResult(
                false,
                "ActivityTags(com.solbeno.data.source.local.entities.activities.ActivityTagsEntity).\n" +
                        " Expected:\n" + _infoActivityTags + "\n" +
                        " Found:\n" + _existingActivityTags
            )
        }

        // The only column is also the key, at position 1.
        val _columnsActivityRoute = mutableMapOf<String, TableInfo.Column>().apply {
            put("route", TableInfo.Column("route", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysActivityRoute = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesActivityRoute = mutableSetOf<TableInfo.Index>()

        val _infoActivityRoute = TableInfo("ActivityRoute", _columnsActivityRoute, _foreignKeysActivityRoute, _indicesActivityRoute)

        val _existingActivityRoute = readTableInfo(connection, "ActivityRoute")

        if (!_infoActivityRoute.equals(_existingActivityRoute)) {
            return ValidationResult(
                false,
                "ActivityRoute(com.solbeno.data.source.local.entities.activities.ActivityRouteEntity).\n" +
                        " Expected:\n" + _infoActivityRoute + "\n" +
                        " Found:\n" + _existingActivityRoute
            )
        }

        // Keyed on profileId at position 1, with name, formId and lastUpdate as plain NOT NULL
        // columns.
        val _columnsPreloadedData = mutableMapOf<String, TableInfo.Column>().apply {
            put("profileId", TableInfo.Column("profileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("formId", TableInfo.Column("formId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("lastUpdate", TableInfo.Column("lastUpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysPreloadedData = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesPreloadedData = mutableSetOf<TableInfo.Index>()

        val _infoPreloadedData = TableInfo("PreloadedData", _columnsPreloadedData, _foreignKeysPreloadedData, _indicesPreloadedData)

        val _existingPreloadedData = readTableInfo(connection, "PreloadedData")

        if (!_infoPreloadedData.equals(_existingPreloadedData)) {
            return ValidationResult(
                false,
                "PreloadedData(com.solbeno.data.source.local.entities.form.preloaded.PreloadedDataEntity).\n" +
                        " Expected:\n" + _infoPreloadedData + "\n" +
                        " Found:\n" + _existingPreloadedData
            )
        }

        val _columnsSubFormData = mutableMapOf<String, TableInfo.Column>().apply {
            put("profileId", TableInfo.Column("profileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("defaultData", TableInfo.Column("defaultData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isEditable", TableInfo.Column("isEditable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // order has position 4 and type position 3, matching the key clause, where `type`
            // comes before `order`.
            put("order", TableInfo.Column("order", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysSubFormData = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesSubFormData = mutableSetOf<TableInfo.Index>()

        val _infoSubFormData = TableInfo("SubFormData", _columnsSubFormData, _foreignKeysSubFormData, _indicesSubFormData)

        val _existingSubFormData = readTableInfo(connection, "SubFormData")

        if (!_infoSubFormData.equals(_existingSubFormData)) {
            return ValidationResult(
                false,
                "SubFormData(com.solbeno.data.source.local.entities.form.preloaded.SubFormEntityData).\n" +
                        " Expected:\n" + _infoSubFormData + "\n" +
                        " Found:\n" + _existingSubFormData
            )
        }

        // A TEXT key id. read, status and type are stored as INTEGER.
        val _columnsMessage = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("chatId", TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("read", TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysMessage = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesMessage = mutableSetOf<TableInfo.Index>()

        val _infoMessage = TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage)

        val _existingMessage = readTableInfo(connection, "Message")

        if (!_infoMessage.equals(_existingMessage)) {
            return ValidationResult(
                false,
                "Message(com.solbeno.data.source.local.entities.chat.MessageEntity).\n" +
                        " Expected:\n" + _infoMessage + "\n" +
                        " Found:\n" + _existingMessage
            )
        }

        // Two TEXT columns keyed on id.
        val _columnsUser = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysUser = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesUser = mutableSetOf<TableInfo.Index>()

        val _infoUser = TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser)

        val _existingUser = readTableInfo(connection, "User")

        if (!_infoUser.equals(_existingUser)) {
            return ValidationResult(
                false,
                "User(com.solbeno.data.source.local.entities.chat.UserEntity).\n" +
                        " Expected:\n" + _infoUser + "\n" +
                        " Found:\n" + _existingUser
            )
        }

        // A TEXT key id. unreadMessages is an INTEGER NOT NULL column, so a chat with nothing
        // unread must store 0 rather than NULL.
        val _columnsChat = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("lastMessage", TableInfo.Column("lastMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("unreadMessages", TableInfo.Column("unreadMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysChat = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesChat = mutableSetOf<TableInfo.Index>()

        val _infoChat = TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat)

        val _existingChat = readTableInfo(connection, "Chat")

        if (!_infoChat.equals(_existingChat)) {
            return ValidationResult(
                false,
                "Chat(com.solbeno.data.source.local.entities.chat.ChatEntity).\n" +
                        " Expected:\n" + _infoChat + "\n" +
                        " Found:\n" + _existingChat
            )
        }

        // id at position 1 and name at position 2 follow PRIMARY KEY(`id`, `name`).
        val _columnsEvent = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("name", TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("rawCommand", TableInfo.Column("rawCommand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysEvent = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesEvent = mutableSetOf<TableInfo.Index>()

        val _infoEvent = TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent)

        val _existingEvent = readTableInfo(connection, "Event")

        if (!_infoEvent.equals(_existingEvent)) {
            return ValidationResult(
                false,
                "Event(com.solbeno.data.source.local.entities.events.EventEntity).\n" +
                        " Expected:\n" + _infoEvent + "\n" +
                        " Found:\n" + _existingEvent
            )
        }

        val _columnsFolio = mutableMapOf<String, TableInfo.Column>().apply {
            put("folio", TableInfo.Column("folio", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("idForm", TableInfo.Column("idForm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("formName", TableInfo.Column("formName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("dateSync", TableInfo.Column("dateSync", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // serviceInfo has notNull false, the only nullable column in Folio, matching its
            // CREATE statement.
            put("serviceInfo", TableInfo.Column("serviceInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysFolio = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesFolio = mutableSetOf<TableInfo.Index>()

        val _infoFolio = TableInfo("Folio", _columnsFolio, _foreignKeysFolio, _indicesFolio)

        val _existingFolio = readTableInfo(connection, "Folio")

        if (!_infoFolio.equals(_existingFolio)) {
            return ValidationResult(
                false,
                "Folio(com.solbeno.data.source.local.entities.folio.FolioEntity).\n" +
                        " Expected:\n" + _infoFolio + "\n" +
                        " Found:\n" + _existingFolio
            )
        }

        // id has position 0. The key positions are subFormId 1, captureId 2, path 3 and
        // repeaterSubGroupId 4, following the Image PRIMARY KEY clause rather than the column
        // order.
        val _columnsImage = mutableMapOf<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("path", TableInfo.Column("path", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("caption", TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("subFormId", TableInfo.Column("subFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("repeaterSubGroupId", TableInfo.Column("repeaterSubGroupId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
            put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("s3Key", TableInfo.Column("s3Key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("transferId", TableInfo.Column("transferId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("totalBytes", TableInfo.Column("totalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("currentBytes", TableInfo.Column("currentBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("errorMessage", TableInfo.Column("errorMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // date and, below, watermarkTxt are the two entries with notNull false in this table,
            // matching the two columns declared without NOT NULL.
            put("date", TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("watermarkTxt", TableInfo.Column("watermarkTxt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysImage = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesImage = mutableSetOf<TableInfo.Index>()

        val _infoImage = TableInfo("Image", _columnsImage, _foreignKeysImage, _indicesImage)

        val _existingImage = readTableInfo(connection, "Image")

        if (!_infoImage.equals(_existingImage)) {
            return ValidationResult(
                false,
                "Image(com.solbeno.data.source.local.entities.image.ImageEntity).\n" +
                        " Expected:\n" + _infoImage + "\n" +
                        " Found:\n" + _existingImage
            )
        }

        // formId at position 1 and applicantSubFormId at position 2. size, position and opacity
        // are plain INTEGER columns.
        val _columnsWatermark = mutableMapOf<String, TableInfo.Column>().apply {
            put("formId", TableInfo.Column("formId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("applicantSubFormId", TableInfo.Column("applicantSubFormId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("opacity", TableInfo.Column("opacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("fields", TableInfo.Column("fields", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("textColor", TableInfo.Column("textColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("bgColor", TableInfo.Column("bgColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysWatermark = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesWatermark = mutableSetOf<TableInfo.Index>()

        val _infoWatermark = TableInfo("Watermark", _columnsWatermark, _foreignKeysWatermark, _indicesWatermark)

        val _existingWatermark = readTableInfo(connection, "Watermark")

        if (!_infoWatermark.equals(_existingWatermark)) {
            return ValidationResult(
                false,
                "Watermark(com.solbeno.data.source.local.entities.watermark.WatermarkEntity).\n" +
                        " Expected:\n" + _infoWatermark + "\n" +
                        " Found:\n" + _existingWatermark
            )
        }

        // Four key positions, 1 to 4, ending with order. type is checked as TEXT, so changing it
        // to INTEGER to match the other tables would also need the CREATE statement changed.
        val _columnsWatermarkFields = mutableMapOf<String, TableInfo.Column>().apply {
            put("applicantFormId", TableInfo.Column("applicantFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("applicantSubformId", TableInfo.Column("applicantSubformId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("dependentId", TableInfo.Column("dependentId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("order", TableInfo.Column("order", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
            put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysWatermarkFields = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesWatermarkFields = mutableSetOf<TableInfo.Index>()

        val _infoWatermarkFields = TableInfo("WatermarkFields", _columnsWatermarkFields, _foreignKeysWatermarkFields, _indicesWatermarkFields)

        val _existingWatermarkFields = readTableInfo(connection, "WatermarkFields")

        if (!_infoWatermarkFields.equals(_existingWatermarkFields)) {
            return ValidationResult(
                false,
                "WatermarkFields(com.solbeno.data.source.local.entities.watermark.WatermarkFieldsEntity).\n" +
                        " Expected:\n" + _infoWatermarkFields + "\n" +
                        " Found:\n" + _existingWatermarkFields
            )
        }

        // captureId holds key position 4. ready is the only column outside the key.
        val _columnsConditionals = mutableMapOf<String, TableInfo.Column>().apply {
            put("applicantFormId", TableInfo.Column("applicantFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("applicantSubformId", TableInfo.Column("applicantSubformId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("dependentId", TableInfo.Column("dependentId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("captureId", TableInfo.Column("captureId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
            put("ready", TableInfo.Column("ready", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysConditionals = mutableSetOf<TableInfo.ForeignKey>()

        val _indicesConditionals = mutableSetOf<TableInfo.Index>()

        val _infoConditionals = TableInfo("Conditionals", _columnsConditionals, _foreignKeysConditionals, _indicesConditionals)

        val _existingConditionals = readTableInfo(connection, "Conditionals")

        // This is the last table checked. A mismatch here means all 29 earlier tables already
        // matched.
        if (!_infoConditionals.equals(_existingConditionals)) {
            return ValidationResult(
                false,
                "Conditionals(com.solbeno.data.source.local.entities.form.subform.ConditionalsEntity).\n" +
                        " Expected:\n" + _infoConditionals + "\n" +
                        " Found:\n" + _existingConditionals
            )
        }

        // Reached only when all 30 tables match. The null message means there is no error text to
        // report.
        return ValidationResult(true, null)

    }
}
