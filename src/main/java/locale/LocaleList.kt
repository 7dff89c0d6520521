package locale

import android.os.LocaleList
import java.util.Locale

/** The platform's locale list of a configuration. */
class LocaleListHolder(val locales: LocaleList)

/** A configuration's locales, most preferred first. */
class LocaleListAdapter(private val holder: LocaleListHolder) {
    val size: Int get() = holder.locales.size()

    fun get(index: Int): Locale? = holder.locales.get(index)

    fun isEmpty(): Boolean = holder.locales.isEmpty

    fun toLanguageTags(): String = holder.locales.toLanguageTags()
}
