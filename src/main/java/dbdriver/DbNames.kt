package dbdriver

/** The sqlite driver types under the names the catalog queries use. */
typealias DbConnection = androidx.sqlite.SQLiteConnection
typealias DbStatement = androidx.sqlite.SQLiteStatement
