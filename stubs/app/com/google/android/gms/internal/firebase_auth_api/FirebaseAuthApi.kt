// Stand-in for Firebase Authentication's internal helpers (firebase-auth is not served): the project
// configuration of reCAPTCHA, a text check and a splitter, with the members the app's copies call.
package com.google.android.gms.internal.firebase_auth_api

/** The reCAPTCHA configuration of a project: its site key path and the providers that enforce it. */
class zzahk(private val siteKeyPath: String, private val enforcedProviders: Set<String>) {
    /** The site key path ("projects/P/keys/KEY"). */
    fun zza(): String = siteKeyPath

    /** Whether [provider] (e.g. "EMAIL_PASSWORD_PROVIDER") enforces reCAPTCHA. */
    fun zzc(provider: String): Boolean = provider in enforcedProviders
}

object zzae {
    /** Whether [text] is null or empty. */
    @JvmStatic
    fun zzc(text: String?): Boolean = text.isNullOrEmpty()
}

/** Splits text at one separator character. */
class zzv private constructor(private val separator: Char) {
    fun zza(text: CharSequence): List<String> = text.split(separator)

    companion object {
        @JvmStatic
        fun zza(separator: Char): zzv = zzv(separator)
    }
}
