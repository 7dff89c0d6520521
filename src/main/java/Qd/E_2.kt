package Qd

/** The capture screens' error log under its shortened name: D logs message under owner's name. */
object E_2 {
    @JvmStatic
    fun D(owner: Any?, message: String) = app.log.ErrorLogger.logError(owner, message)
}
