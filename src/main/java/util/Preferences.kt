package util

import android.content.Context
import android.content.SharedPreferences
import app.support.ContextPrefs

/** The app's settings (ContextPrefs), e.g. photo_quality. */
fun Context.preferences(): SharedPreferences = ContextPrefs.getPreferences(this)
