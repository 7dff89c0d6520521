package v1

/** The sqlite driver types under the shortened names the DAO code uses. */
typealias a_2 = androidx.sqlite.SQLiteConnection
typealias c_2 = androidx.sqlite.SQLiteStatement
typealias SQLiteConnection = androidx.sqlite.SQLiteConnection
