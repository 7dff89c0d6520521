package app.media

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The one preferences file of the process behind every ApiClient. */
private val Context.appSettings: DataStore<Preferences> by preferencesDataStore(name = "app_settings")

/**
 * The app's settings store (values kept across launches), as the screens and services see it:
 * typed values in a preferences DataStore, next to the plain settings file of [context].
 */
interface ApiClient {
    val context: Context

    val dataStore: DataStore<Preferences> get() = context.applicationContext.appSettings

    /** Stores [value] under [key]; null removes the key. */
    suspend fun <T> save(key: Preferences.Key<T>, value: T?) {
        dataStore.edit { KeyValueSetter(key, value)(K0.b_2(it)) }
    }

    suspend fun <T> put(key: Preferences.Key<T>, value: T?) = save(key, value)

    suspend fun <T> setValue(key: Preferences.Key<T>, value: T?) = save(key, value)

    suspend fun <T> store(key: Preferences.Key<T>, value: T?) = save(key, value)

    suspend fun <T> saveValue(key: Preferences.Key<T>, value: T?) = save(key, value)

    /** The stored value of [key], or [default] when none is stored. */
    suspend fun <T> read(key: Preferences.Key<T>, default: T): T = dataStore.data.first()[key] ?: default

    suspend fun <T> getData(key: Preferences.Key<T>, default: T): T = read(key, default)

    /** Every change of the store. */
    fun changes(): Flow<Preferences> = dataStore.data

    fun observeSettings(): Flow<Any> = dataStore.data

    /** Whether an SOS is active; false when the store can't be read. */
    val sosStatus: Flow<Any?>
        get() = dataStore.data.map { it[AppKeys.SOS_ACTIVE] ?: false }.catch { emitAll(FalseEmitter) }

    /** Whether the location is shared with the platform (COMPUBI). */
    val compubiStatus: Flow<Any?>
        get() = dataStore.data.map { it[AppKeys.COMPUBI_ENABLED] ?: false }.catch { emitAll(FalseFlowEmitter) }

    /** When the platform last answered (the socket last came online), as text; null before that. */
    val lastUpdateStatus: Flow<Any?>
        get() = dataStore.data.map { it[AppKeys.LAST_UPDATE] }

    companion object {
        @JvmField val SOS_ACTIVE = AppKeys.SOS_ACTIVE
        @JvmField val BACKGROUND_TRACKING = AppKeys.BACKGROUND_TRACKING
        @JvmField val ACTIVITY_COUNT = AppKeys.ACTIVITY_COUNT
        @JvmField val BATTERY_LEVEL = AppKeys.BATTERY_LEVEL
        @JvmField val BATTERY_CHARGING = AppKeys.BATTERY_CHARGING
        @JvmField val LAST_UPDATE = AppKeys.LAST_UPDATE
    }
}
