package connection

/** The connection kind under the name these callers import. */
typealias ConnectionType = app.connection.NetworkType
