package app.coroutines

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.media.ApiClient
import app.media.AppContextHolder
import app.support.prefs

/** Runs [block] on a connection of [dispatcher] (read-only or not; in a transaction when [destructive]). */
suspend fun <R> runOn(block: (SQLiteConnection) -> R, dispatcher: RoomDatabase, readOnly: Boolean, destructive: Boolean): R =
    performSuspending(dispatcher, readOnly, destructive, block)

/** Removes [key] from the app's settings file. */
fun removePref(storage: ApiClient, key: String) {
    (storage as AppContextHolder).context.prefs.edit().remove(key).apply()
}
