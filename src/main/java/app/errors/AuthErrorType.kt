package app.errors

/** The auth error types under the name these callers import. */
typealias AuthErrorType = auth.AuthErrorType
