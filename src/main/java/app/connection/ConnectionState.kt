package app.connection

/** The kind of the current connection (NetworkStateMonitor.networkType). */
typealias ConnectionState = NetworkType
