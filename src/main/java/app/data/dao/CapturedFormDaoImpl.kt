package app.data.dao

/** The captured forms' DAO under the name the status update uses. */
typealias CapturedFormDaoImpl = app.crashreport.ConfigFetcher
