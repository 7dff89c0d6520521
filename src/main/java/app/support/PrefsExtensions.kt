package app.support

import android.content.Context
import android.content.SharedPreferences

/** The app's settings file of this context (ContextPrefs.getPreferences). */
val Context.prefs: SharedPreferences get() = ContextPrefs.getPreferences(this)

fun Context.sharedPreferences(): SharedPreferences = ContextPrefs.getPreferences(this)
