// Stand-in for the sign-in service (a Cognito user pool and identity pool): an Amplify auth plugin
// over local users, kept in the app's own storage. Sign-up and password-reset codes are not mailed:
// they go to the log (tag LocalAuth). A signed-in user's session carries temporary AWS credentials
// for the S3 client, renewed while the sign-in's refresh token lasts (30 days); after that the session
// has expired until the user signs in again. The service's clock is the phone's plus the time that
// letTimePass let go by. MainApp registers it through LocalSignIn.start when the setting local_sign_in says so.
package stubs.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import aws.smithy.kotlin.runtime.time.Instant
import com.amplifyframework.auth.AWSCognitoUserPoolTokens
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthDevice
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthPlugin
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUser
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidPasswordException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.exceptions.InvalidStateException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.exceptions.SessionExpiredException
import com.amplifyframework.auth.exceptions.SignedOutException
import com.amplifyframework.auth.options.AuthConfirmResetPasswordOptions
import com.amplifyframework.auth.options.AuthConfirmSignInOptions
import com.amplifyframework.auth.options.AuthConfirmSignUpOptions
import com.amplifyframework.auth.options.AuthFetchSessionOptions
import com.amplifyframework.auth.options.AuthResendSignUpCodeOptions
import com.amplifyframework.auth.options.AuthResendUserAttributeConfirmationCodeOptions
import com.amplifyframework.auth.options.AuthResetPasswordOptions
import com.amplifyframework.auth.options.AuthSignInOptions
import com.amplifyframework.auth.options.AuthSignOutOptions
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.options.AuthUpdateUserAttributeOptions
import com.amplifyframework.auth.options.AuthUpdateUserAttributesOptions
import com.amplifyframework.auth.options.AuthWebUISignInOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignOutResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.AuthUpdateAttributeResult
import com.amplifyframework.auth.result.step.AuthNextResetPasswordStep
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.core.Action
import com.amplifyframework.core.Consumer
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

class LocalAuthPlugin(context: Context) : AuthPlugin<Void?>() {
    @Volatile
    var context: Context = context.applicationContext ?: context

    private val random = SecureRandom()
    private val store: SharedPreferences get() = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

    override fun getPluginKey(): String = PLUGIN_KEY

    override fun configure(pluginConfiguration: JSONObject?, context: Context) {
        this.context = context.applicationContext ?: context
    }

    /**
     * Hands out nothing here, unlike the Cognito plugin, whose escape hatch gives its Cognito
     * service clients.
     */
    override fun getEscapeHatch(): Void? = null

    override fun getVersion(): String = "1.0"

    // --- the local users ---

    private fun user(username: String): JSONObject? = store.getString("user.${username.lowercase()}", null)?.let { JSONObject(it) }

    private fun save(user: JSONObject) {
        store.edit().putString("user.${user.getString("username").lowercase()}", user.toString()).apply()
    }

    private fun currentUser(): JSONObject? = store.getString(CURRENT, null)?.let { user(it) }

    private fun hash(password: String, salt: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest("$salt:$password".toByteArray()))

    private fun newCode(): String = (100000 + random.nextInt(900000)).toString()

    private fun newSecret(length: Int): String {
        val bytes = ByteArray(length)
        random.nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    private fun delivery(user: JSONObject) =
        AuthCodeDeliveryDetails(user.optString("email"), AuthCodeDeliveryDetails.DeliveryMedium.EMAIL, "email")

    /**
     * Only the length is checked here. A Cognito user pool's password policy can also require
     * upper case, lower case, digits or symbols.
     */
    private fun checkPassword(password: String) {
        if (password.length < 8) throw InvalidPasswordException(IllegalArgumentException("Password must have at least 8 characters"))
    }

    /** Runs [block], handing its result to [onSuccess] or its AuthException to [onError]. */
    private fun <T : Any> answer(onSuccess: Consumer<T>, onError: Consumer<AuthException>, block: () -> T) {
        val result = try {
            block()
        } catch (e: AuthException) {
            onError.accept(e)
            return
        }
        onSuccess.accept(result)
    }

    private fun notSupported(onError: Consumer<AuthException>) =
        onError.accept(InvalidStateException("Not supported by the local sign-in service", "Use the calls the app makes", null))

    /** The service's clock, in seconds. */
    private fun now(): Long = System.currentTimeMillis() / 1000 + store.getLong(PASSED, 0)

    /** A new sign-in: its refresh token lasts [REFRESH_SECONDS]. */
    private fun signInSession(user: JSONObject) = startSession(user.put("refreshExpiration", now() + REFRESH_SECONDS))

    private fun startSession(user: JSONObject) {
        user.put("accessKeyId", "ASIA" + newSecret(12).uppercase().filter { it.isLetterOrDigit() }.take(16))
        user.put("secretAccessKey", newSecret(30))
        user.put("sessionToken", newSecret(48))
        user.put("expiration", now() + SESSION_SECONDS)
        save(user)
        store.edit().putString(CURRENT, user.getString("username").lowercase()).apply()
    }

    // --- sign-up ---

    override fun signUp(
        username: String, password: String, options: AuthSignUpOptions,
        onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>,
    ) = answer(onSuccess, onError) {
        val existing = user(username)
        // An existing but unconfirmed user is overwritten here with a new salt, password and code,
        // and keeps its userId. Cognito refuses any name that already exists with
        // UsernameExistsException, confirmed or not.
        if (existing != null && existing.optBoolean("confirmed")) throw UsernameExistsException(null)
        checkPassword(password)
        val email = options.userAttributes.firstOrNull { it.key == AuthUserAttributeKey.email() }?.value ?: username
        val salt = newSecret(12)
        val user = JSONObject()
            .put("username", username)
            .put("userId", existing?.optString("userId") ?: UUID.randomUUID().toString())
            .put("email", email)
            .put("salt", salt)
            .put("password", hash(password, salt))
            .put("confirmed", false)
            .put("code", newCode())
        save(user)
        Log.i(TAG, "sign-up code for $username: ${user.getString("code")}")
        AuthSignUpResult(false, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, emptyMap(), delivery(user)), user.getString("userId"))
    }

    override fun confirmSignUp(
        username: String, confirmationCode: String, options: AuthConfirmSignUpOptions,
        onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>,
    ) = confirmSignUp(username, confirmationCode, onSuccess, onError)

    override fun confirmSignUp(
        username: String, confirmationCode: String, onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>,
    ) = answer(onSuccess, onError) {
        val user = user(username) ?: throw UserNotFoundException(null)
        // A user who is already confirmed is confirmed again with success, and the code is not
        // checked. Cognito refuses this with NotAuthorizedException.
        if (!user.optBoolean("confirmed")) {
            // Sign-up codes have no expiry here, unlike Cognito's. A resend replaces the code, so
            // only the latest one is accepted.
            if (user.optString("code") != confirmationCode.trim()) throw CodeMismatchException(null)
            user.put("confirmed", true).remove("code")
            save(user)
        }
        AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.DONE, emptyMap(), null), user.getString("userId"))
    }

    override fun resendSignUpCode(
        username: String, options: AuthResendSignUpCodeOptions,
        onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>,
    ) = resendSignUpCode(username, onSuccess, onError)

    override fun resendSignUpCode(
        username: String, onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>,
    ) = answer(onSuccess, onError) {
        val user = user(username) ?: throw UserNotFoundException(null)
        if (user.optBoolean("confirmed")) throw InvalidStateException("User is already confirmed.", "Sign in instead", null)
        user.put("code", newCode())
        save(user)
        Log.i(TAG, "sign-up code for $username: ${user.getString("code")}")
        delivery(user)
    }

    // --- sign-in and out ---

    override fun signIn(
        username: String?, password: String?, options: AuthSignInOptions,
        onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = signIn(username, password, onSuccess, onError)

    override fun signIn(
        username: String?, password: String?, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = answer(onSuccess, onError) {
        if (currentUser() != null) throw InvalidStateException("There is already a user signed in.", "Sign out first", null)
        val user = user(username ?: "") ?: throw UserNotFoundException(null)
        if (user.optString("password") != hash(password ?: "", user.optString("salt"))) {
            throw NotAuthorizedException("Incorrect username or password.", "Check the username and password", null)
        }
        if (!user.optBoolean("confirmed")) {
            AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_UP, emptyMap(), delivery(user), null, null))
        } else {
            signInSession(user)
            AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, emptyMap(), null, null, null))
        }
    }

    /** No web page here: the provider's user is a local, confirmed user named after the provider. */
    override fun signInWithSocialWebUI(
        provider: AuthProvider, callingActivity: Activity,
        onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = answer(onSuccess, onError) {
        if (currentUser() != null) throw InvalidStateException("There is already a user signed in.", "Sign out first", null)
        // As the service names a provider's users: the provider, then the user's id at the provider.
        val key = provider.providerKey.lowercase()
        val name = "${key}_" + (UUID.nameUUIDFromBytes(key.toByteArray()).mostSignificantBits ushr 1)
        val user = user(name) ?: JSONObject()
            .put("username", name)
            .put("userId", UUID.nameUUIDFromBytes(name.toByteArray()).toString())
            .put("email", "$name@example.com")
            .put("provider", provider.providerKey)
            .put("confirmed", true)
        signInSession(user)
        AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, emptyMap(), null, null, null))
    }

    override fun signInWithSocialWebUI(
        provider: AuthProvider, callingActivity: Activity, options: AuthWebUISignInOptions,
        onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = signInWithSocialWebUI(provider, callingActivity, onSuccess, onError)

    override fun signOut(onComplete: Consumer<AuthSignOutResult>) {
        currentUser()?.let { user ->
            listOf("accessKeyId", "secretAccessKey", "sessionToken", "expiration", "refreshExpiration").forEach { user.remove(it) }
            save(user)
        }
        store.edit().remove(CURRENT).apply()
        onComplete.accept(AuthSignOutResult())
    }

    override fun signOut(options: AuthSignOutOptions, onComplete: Consumer<AuthSignOutResult>) = signOut(onComplete)

    override fun getCurrentUser(onSuccess: Consumer<AuthUser>, onError: Consumer<AuthException>) = answer(onSuccess, onError) {
        val user = currentUser() ?: throw SignedOutException()
        AuthUser(user.getString("userId"), user.getString("username"))
    }

    override fun fetchUserAttributes(onSuccess: Consumer<List<AuthUserAttribute>>, onError: Consumer<AuthException>) =
        answer(onSuccess, onError) {
            val user = currentUser() ?: throw SignedOutException()
            // email_verified is always "true" here, whatever happened to the e-mail. Cognito
            // reports the value stored for the user.
            listOf(
                AuthUserAttribute(AuthUserAttributeKey.custom("sub"), user.getString("userId")),
                AuthUserAttribute(AuthUserAttributeKey.email(), user.optString("email")),
                AuthUserAttribute(AuthUserAttributeKey.emailVerified(), "true"),
            )
        }

    /**
     * The signed-in user's session with its temporary AWS credentials; once the refresh token ran
     * out, a signed-in session without tokens or credentials (expired); a signed-out session otherwise.
     */
    override fun fetchAuthSession(onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) = answer(onSuccess, onError) {
        val user = currentUser()
        if (user == null) {
            val signedOut = SignedOutException()
            CognitoSessions.session(
                false, AuthSessionResult.failure(signedOut), AuthSessionResult.failure(signedOut),
                AuthSessionResult.failure(signedOut), AuthSessionResult.failure(signedOut),
            )
        } else if (user.optLong("refreshExpiration") <= now()) {
            val expired = SessionExpiredException()
            CognitoSessions.session(
                true, AuthSessionResult.failure(expired), AuthSessionResult.failure(expired),
                AuthSessionResult.failure(expired), AuthSessionResult.failure(expired),
            )
        } else {
            if (user.optLong("expiration") <= now() + 60) startSession(user)
            val credentials: AWSCredentials = AWSTemporaryCredentials(
                user.getString("accessKeyId"), user.getString("secretAccessKey"), user.getString("sessionToken"),
                Instant.fromEpochSeconds(user.getLong("expiration")),
            )
            // The identity id is "local:" plus the user id, unlike Cognito's region-prefixed ids.
            // The tokens are random strings, not the signed JWTs Cognito issues, and the refresh
            // token is a new random value on each fetch.
            CognitoSessions.session(
                true,
                AuthSessionResult.success("local:" + user.getString("userId")),
                AuthSessionResult.success(credentials),
                AuthSessionResult.success(user.getString("userId")),
                AuthSessionResult.success(AWSCognitoUserPoolTokens(user.getString("sessionToken"), user.getString("userId"), newSecret(24))),
            )
        }
    }

    override fun fetchAuthSession(options: AuthFetchSessionOptions, onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) =
        fetchAuthSession(onSuccess, onError)

    // --- password reset ---

    override fun resetPassword(
        username: String, onSuccess: Consumer<AuthResetPasswordResult>, onError: Consumer<AuthException>,
    ) = answer(onSuccess, onError) {
        val user = user(username) ?: throw UserNotFoundException(null)
        // The reset code does not expire here, unlike Cognito's. A new request replaces it, so
        // only the latest code is accepted.
        user.put("resetCode", newCode())
        save(user)
        Log.i(TAG, "password reset code for $username: ${user.getString("resetCode")}")
        AuthResetPasswordResult(
            false,
            AuthNextResetPasswordStep(AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE, emptyMap(), delivery(user)),
        )
    }

    override fun resetPassword(
        username: String, options: AuthResetPasswordOptions,
        onSuccess: Consumer<AuthResetPasswordResult>, onError: Consumer<AuthException>,
    ) = resetPassword(username, onSuccess, onError)

    override fun confirmResetPassword(
        username: String, newPassword: String, confirmationCode: String, onSuccess: Action, onError: Consumer<AuthException>,
    ) = answer({ onSuccess.call() }, onError) {
        val user = user(username) ?: throw UserNotFoundException(null)
        if (user.optString("resetCode").isEmpty() || user.optString("resetCode") != confirmationCode.trim()) {
            throw CodeMismatchException(null)
        }
        checkPassword(newPassword)
        val salt = newSecret(12)
        user.put("salt", salt).put("password", hash(newPassword, salt)).put("confirmed", true).remove("resetCode")
        save(user)
        Unit
    }

    override fun confirmResetPassword(
        username: String, newPassword: String, confirmationCode: String, options: AuthConfirmResetPasswordOptions,
        onSuccess: Action, onError: Consumer<AuthException>,
    ) = confirmResetPassword(username, newPassword, confirmationCode, onSuccess, onError)

    // --- what the app does not call ---

    override fun confirmSignIn(
        challengeResponse: String, options: AuthConfirmSignInOptions,
        onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    /**
     * Like the confirmSignIn just above, each call from here to deleteUser fails with
     * InvalidStateException, except handleWebUISignInResponse. The Cognito plugin carries these
     * calls out.
     */
    override fun confirmSignIn(challengeResponse: String, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>) =
        notSupported(onError)

    override fun signInWithWebUI(callingActivity: Activity, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>) =
        notSupported(onError)

    override fun signInWithWebUI(
        callingActivity: Activity, options: AuthWebUISignInOptions,
        onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    /**
     * The intent is ignored here. The Cognito plugin uses it to complete a hosted-UI sign-in that
     * is under way.
     */
    override fun handleWebUISignInResponse(intent: Intent?) = Unit

    override fun rememberDevice(onSuccess: Action, onError: Consumer<AuthException>) = notSupported(onError)

    override fun forgetDevice(onSuccess: Action, onError: Consumer<AuthException>) = notSupported(onError)

    override fun forgetDevice(device: AuthDevice, onSuccess: Action, onError: Consumer<AuthException>) = notSupported(onError)

    override fun fetchDevices(onSuccess: Consumer<List<AuthDevice>>, onError: Consumer<AuthException>) = notSupported(onError)

    override fun updatePassword(oldPassword: String, newPassword: String, onSuccess: Action, onError: Consumer<AuthException>) =
        notSupported(onError)

    override fun updateUserAttribute(
        attribute: AuthUserAttribute, options: AuthUpdateUserAttributeOptions,
        onSuccess: Consumer<AuthUpdateAttributeResult>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun updateUserAttribute(
        attribute: AuthUserAttribute, onSuccess: Consumer<AuthUpdateAttributeResult>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun updateUserAttributes(
        attributes: List<AuthUserAttribute>, options: AuthUpdateUserAttributesOptions,
        onSuccess: Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun updateUserAttributes(
        attributes: List<AuthUserAttribute>,
        onSuccess: Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun resendUserAttributeConfirmationCode(
        attributeKey: AuthUserAttributeKey, options: AuthResendUserAttributeConfirmationCodeOptions,
        onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun resendUserAttributeConfirmationCode(
        attributeKey: AuthUserAttributeKey, onSuccess: Consumer<AuthCodeDeliveryDetails>, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun confirmUserAttribute(
        attributeKey: AuthUserAttributeKey, confirmationCode: String, onSuccess: Action, onError: Consumer<AuthException>,
    ) = notSupported(onError)

    override fun deleteUser(onSuccess: Action, onError: Consumer<AuthException>) = notSupported(onError)

    companion object {
        const val PLUGIN_KEY = "localAuthPlugin"
        const val TAG = "LocalAuth"
        private const val STORE = "local_sign_in_users"
        private const val CURRENT = "current"
        private const val SESSION_SECONDS = 3600L
        private const val REFRESH_SECONDS = 30 * 24 * 3600L
        private const val PASSED = "passedSeconds"

        /** Lets [seconds] go by on the service's clock, as when the phone is next used days later. */
        @JvmStatic
        fun letTimePass(context: Context, seconds: Long) {
            val store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)
            store.edit().putLong(PASSED, store.getLong(PASSED, 0) + seconds).commit()
        }
    }
}
