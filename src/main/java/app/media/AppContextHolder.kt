package app.media

import android.content.Context

/** The app's settings store over the settings file of [context]. */
open class AppContextHolder(override val context: Context) : ApiClient
