package app.crashreport

/** The CapturedForm DAO under the name the CapturedForm queries use. */
typealias CaptureDao = app.capture.db.CapturedFormDao

/** The CapturedSubForm DAO under the name the CapturedSubForm updates use. */
typealias CaptureRequest2 = app.capture.db.CapturedSubFormDao
