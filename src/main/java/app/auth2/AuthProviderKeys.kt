package app.auth2

import com.amplifyframework.auth.AuthProvider

/** The sign-in providers of AuthProviders.kt under the object name AuthRepository calls them by. */
object AuthProviders {
    val cognitoPool: AuthProvider get() = app.auth2.cognitoPool

    fun fromProviderKey(key: String): AuthProvider = key.fromProviderKey()
}
