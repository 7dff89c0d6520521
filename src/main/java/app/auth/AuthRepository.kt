package app.auth

/** What the sign-in screens hold the repository as; app.auth2.AuthRepository does the work. */
interface AuthRepository
