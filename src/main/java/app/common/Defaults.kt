package app.common

import android.app.Application

/** App-wide defaults: the running application (set by MainApp when it starts), read by the settings helpers. */
object Defaults {
    @JvmField
    var app: Application? = null

    /** No default value (the callers read it and go on without one). */
    @JvmField
    val INITIAL: Any? = null

    @JvmField
    val value: Any? = null
}
