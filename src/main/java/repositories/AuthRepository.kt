package repositories

/** The sign-in repository under the name these callers import. */
typealias AuthRepository = app.auth2.AuthRepository
