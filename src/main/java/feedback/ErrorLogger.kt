package feedback

/** The capture screens' error log, under the name these callers import. */
typealias ErrorLogger = app.log.ErrorLogger
