// Stand-in for Firebase Authentication's internal error of a reCAPTCHA set-up (firebase-auth is not served).
package com.google.firebase.auth.internal

/** A reCAPTCHA step of the sign-in failed with [message]. */
class zzbu(message: String) : Exception(message)
