package app.support

import android.content.Context

/** True when this context's configuration is in night mode. */
val Context.isNightMode: Boolean get() = ContextPrefs.isNightMode(this)
