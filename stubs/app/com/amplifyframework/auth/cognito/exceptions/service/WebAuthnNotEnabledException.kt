package com.amplifyframework.auth.cognito.exceptions.service

import com.amplifyframework.auth.exceptions.ServiceException

/**
 * The user pool does not allow passkey (WebAuthn) sign-in. Newer Amplify releases than the one the
 * build uses have this service error; the sign-in code names it, so it is defined here in the same
 * shape as its siblings.
 */
class WebAuthnNotEnabledException(cause: Throwable?) : ServiceException(
    "WebAuthn is not enabled.",
    "Enable WebAuthn sign-in in the user pool, or sign in another way.",
    cause
)
