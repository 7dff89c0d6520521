package appcheck

import com.google.firebase.FirebaseException

/** An App Check token with when it was received and how long it lasts, in milliseconds. */
class CachedToken(val token: String, val receivedAtMillis: Long, val expiresInMillis: Long)

/** The App Check client: the last token it received. */
class AppCheckClient {
    var cachedToken: CachedToken? = null
}

/** A token answer: the token, or an error with a placeholder token. */
class TokenResult(val token: String, val error: FirebaseException?) {
    companion object {
        @JvmStatic
        fun fromToken(token: CachedToken?): TokenResult = TokenResult(token?.token ?: "", null)
    }
}
