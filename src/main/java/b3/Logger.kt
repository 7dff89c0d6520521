package b3

/** The app's log under the shortened name the media helpers use. */
typealias Logger = logging.Logger

/** The app's log as the list holders call it: y logs an error. */
object e_2 {
    @JvmStatic
    fun y(error: Throwable) = logging.Logger.logError(error)
}
