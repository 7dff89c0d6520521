package app.database

/** The Folio DAO under the name the folio repository uses. */
typealias LocalDatabase = app.folio.db.FolioDao
