package db

/** The catalog DAO, under the name the catalog download uses. */
typealias CatalogDispatchers = catalog.db.CatalogDao
