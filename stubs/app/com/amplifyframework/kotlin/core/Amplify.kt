// Stand-in for a library that no registry serves: Amplify's Kotlin facade (core-kotlin). Only the
// members that the app calls, each a suspending call handing on to the real Amplify core
// (com.amplifyframework:core), whose Auth category runs the registered auth plugin.
package com.amplifyframework.kotlin.core

import android.app.Activity
import com.amplifyframework.auth.AuthCategoryBehavior
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUser
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignOutResult
import com.amplifyframework.auth.result.AuthSignUpResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object Amplify {
    @JvmField
    val Auth = Auth { com.amplifyframework.core.Amplify.Auth }
}

/** Amplify's Auth category as suspending calls: each returns the result or throws the AuthException. */
class Auth(private val category: () -> AuthCategoryBehavior) {

    suspend fun signUp(
        username: String,
        password: String,
        options: AuthSignUpOptions = AuthSignUpOptions.builder().build(),
    ): AuthSignUpResult = suspendCoroutine { c ->
        category().signUp(username, password, options, { c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun confirmSignUp(username: String, confirmationCode: String): AuthSignUpResult = suspendCoroutine { c ->
        category().confirmSignUp(username, confirmationCode, { c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun resendSignUpCode(username: String): AuthCodeDeliveryDetails = suspendCoroutine { c ->
        category().resendSignUpCode(username, { c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun signIn(username: String?, password: String?): AuthSignInResult = suspendCoroutine { c ->
        category().signIn(username, password, { c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): AuthSignInResult =
        suspendCoroutine { c ->
            category().signInWithSocialWebUI(provider, callingActivity, { c.resume(it) }, { c.resumeWithException(it) })
        }

    suspend fun fetchAuthSession(): AuthSession = suspendCoroutine { c ->
        category().fetchAuthSession({ c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun getCurrentUser(): AuthUser = suspendCoroutine { c ->
        category().getCurrentUser({ c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun fetchUserAttributes(): List<AuthUserAttribute> = suspendCoroutine { c ->
        category().fetchUserAttributes({ c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun signOut(): AuthSignOutResult = suspendCoroutine { c ->
        category().signOut { c.resume(it) }
    }

    suspend fun resetPassword(username: String): AuthResetPasswordResult = suspendCoroutine { c ->
        category().resetPassword(username, { c.resume(it) }, { c.resumeWithException(it) })
    }

    suspend fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String) {
        suspendCoroutine { c ->
            category().confirmResetPassword(username, newPassword, confirmationCode, { c.resume(Unit) }, { c.resumeWithException(it) })
        }
    }
}
