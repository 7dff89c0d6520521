package app.database.migration

import android.content.Context
import androidx.room.migration.Migration

/**
 * The upgrade path of the database file to schema version 8, one step per version: the Folio table (1->2), Basic
 * keyed by a text id (2->3), RejectedSubForms rebuilt (3->4), the code tables rebuilt (4->5), the old photo tables
 * dropped (5->6), the device tables moved to preferences (6->7) and the rejected photo's watermark (7->8).
 */
fun appMigrations(context: Context): Array<Migration> = arrayOf(
    MultiVersionMigration(1, 2, 0),
    MultiVersionMigration(2, 3, 1),
    MultiVersionMigration(3, 4, 2),
    MultiVersionMigration(4, 5, 3),
    MultiVersionMigration(5, 6, 4),
    Migration6To7(context),
    MultiVersionMigration(7, 8, 5),
)
