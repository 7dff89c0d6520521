package config

/** The Folio DAO under the name the database's getter declares. */
typealias AppConfig = app.folio.db.FolioDao
