package app.auth2

import com.amplifyframework.auth.AuthProvider

/**
 * Custom provider keyed "CognitoPool"; fromProviderKey maps that key back to a custom provider.
 */
val cognitoPool: AuthProvider = AuthProvider.custom("CognitoPool")

// Maps a provider key to the matching built-in provider, falling back to a custom one.
fun String.fromProviderKey(): AuthProvider {
    // Exact match only; any other key becomes a custom provider, never an error.
    if (this == AuthProvider.apple().providerKey) return AuthProvider.apple()
    if (this == AuthProvider.google().providerKey) return AuthProvider.google()
    if (this == AuthProvider.amazon().providerKey) return AuthProvider.amazon()
    if (this == AuthProvider.facebook().providerKey) return AuthProvider.facebook()
    return AuthProvider.custom(this)
}
