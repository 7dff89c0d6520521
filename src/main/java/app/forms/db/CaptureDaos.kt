package app.forms.db

/** The capture DAOs under the package name the capture queries use. */
typealias CapturedFormDao = app.capture.db.CapturedFormDao
typealias CapturedSubFormDao = app.capture.db.CapturedSubFormDao
typealias MetadataDao = app.capture.db.MetadataDao
