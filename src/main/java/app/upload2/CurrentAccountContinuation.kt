package app.upload2

/** The uploader contract (FormStatusUpdater) under the name the form-photo uploader implements. */
typealias CurrentAccountContinuation = FormStatusUpdater
