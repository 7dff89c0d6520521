package app.solbeno.util

import android.view.ViewGroup
import androidx.sqlite.SQLiteConnection
import app.ui.adapters.ItemViewHolder
import app.util3.A_2
import settings.SettingKey

/**
 * The helpers of ConfigUtils.kt under the static form that their callers use (ConfigUtils.x(...)):
 * each hands on to the top-level function of this package.
 */
object ConfigUtils {
    /** "true", "yes", "Si" and "1" are true; anything else is false. */
    @JvmStatic
    fun isTruthyString(value: Any?): Boolean = value.hasTruthyValue()

    @JvmStatic
    fun toBoolean(value: Any?): Boolean = value.hasTruthyValue()

    @JvmStatic
    fun getInt(settingId: SettingKey, default: Int): Int = getSetting(settingId, default)

    @JvmStatic
    fun getIntSetting(settingId: SettingKey, default: Int): Int = getSetting(settingId, default)

    @JvmStatic
    fun getValue(settingId: SettingKey): String? = getStringSetting(settingId)

    /** Rows changed by the last statement on [connection] (Room's own count). */
    @JvmStatic
    fun getChangeCount(connection: SQLiteConnection): Int = androidx.room.util.getTotalChangedRows(connection)

    @JvmStatic
    fun inflateItemView(parent: ViewGroup): ItemViewHolder = app.solbeno.util.inflateItemView(parent)

    @JvmStatic
    fun sectionTypeName(section: A_2): String = section.sectionTypeName()

    @JvmStatic
    fun <T : Comparable<T>> compareValues(a: T?, b: T?): Int = compareNullable(a, b)
}
