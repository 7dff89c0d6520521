/*
 * Makes the capture package's CapturedSubFormDao reachable under the app.database.dao package as
 * well.
 */
package app.database.dao

typealias CapturedSubFormDao = app.capture.db.CapturedSubFormDao
