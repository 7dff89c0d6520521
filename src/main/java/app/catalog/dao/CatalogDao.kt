package app.catalog.dao

/** The Catalog DAO under the name the form repository uses. */
typealias CatalogDao = catalog.db.CatalogDao
