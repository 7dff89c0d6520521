package eventlog

/** A logger with one method per level; args are the message's arguments (a cause last). */
interface EventLogger {
    fun trace(message: String?, args: Array<Any?>)
    fun debug(message: String?, args: Array<Any?>)
    fun info(message: String?, args: Array<Any?>)
    fun warn(message: String?, args: Array<Any?>)
    fun error(message: String?, args: Array<Any?>)
}
