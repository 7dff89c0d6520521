package errors

/** Where a catalog download failed: the network, the local database, or elsewhere. */
enum class ErrorListenerState { NETWORK, ROOM_DB, UNKNOWN }
