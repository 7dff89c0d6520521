package app.errors

/** The kind of a catalog download failure, under the name the capture screen uses. */
typealias ErrorType = errors.ErrorListenerState
