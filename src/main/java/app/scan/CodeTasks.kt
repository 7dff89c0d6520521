package app.scan

/** The code scan's upload and its collectors of the code uploader's events (app.code). */
typealias CodeUploadCoroutine = app.code.CodeUploadCoroutine
typealias CodeSyncCollector = app.code.CodeSyncCollector
typealias CodeBroadcastCollector = app.code.CodeBroadcastCollector
typealias CodeStatusCollector = app.code.CodeStatusCollector

/** The app's logger under the name the code scan uses. */
typealias Logger = logging.Logger
