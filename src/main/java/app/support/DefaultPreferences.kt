package app.support

import android.content.Context
import android.content.SharedPreferences

/** The app's settings file, the one ConfigUtils reads the settings from. */
fun defaultPreferences(context: Context): SharedPreferences = ContextPrefs.getPreferences(context)
