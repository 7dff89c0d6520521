// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): the app
// keeps copies of its reCAPTCHA steps; the app signs in with Amplify, so no Firebase sign-in runs.
// Only the members those copies read are here.
package com.google.firebase.auth

import auth.RecaptchaHelper

/** The Firebase Authentication instance: [j] is its reCAPTCHA handler (none until one is set up). */
open class FirebaseAuth {
    @JvmField
    var j: RecaptchaHelper? = null
}
