package app.datastore

/** A value kept in the app's settings store, as read from it (null when it was never saved). */
data class StoredSetting(val value: String?)
