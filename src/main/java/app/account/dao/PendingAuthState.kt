package app.account.dao

/** The e-mail and password of a sign-up or sign-in still in progress; cleared when a new one starts. */
object PendingAuthState {
    @JvmStatic var pendingEmail: String? = null
    @JvmStatic var pendingPassword: String? = null
}
