package logging

/** Logs [exception] with its stack trace (Logger.log). */
fun log(exception: Throwable?) = Logger.log(exception)
