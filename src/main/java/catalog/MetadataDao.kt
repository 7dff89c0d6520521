package catalog

/** The Catalog DAO under the names the database's getter and the repositories use. */
typealias MetadataDao = catalog.db.CatalogDao
typealias CatalogDao = catalog.db.CatalogDao
