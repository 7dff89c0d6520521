package foliostore

/** The Folio DAO under the name the insert adapter uses. */
typealias FolioDao = app.folio.db.FolioDao
