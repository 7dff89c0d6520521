package app.answers

/** The builder of captured sub-form rows that FormSyncService is given (MultiFormFactory passes UploadCaptureHandler). */
typealias AnswerWriter = app.storage.queries.UploadCaptureHandler
