package app.database

/** The CapturedForm DAO under the name some queries use. */
typealias CaptureDao = app.capture.db.CapturedFormDao
