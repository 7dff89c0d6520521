package app.retry2

/** Base of the errors the retry code reports. */
abstract class AppError
