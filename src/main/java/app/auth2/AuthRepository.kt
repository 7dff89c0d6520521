/*
 * Drives account sign-up, sign-in, verification, password reset and company linking by combining
 * Amplify Auth calls, the backend's evidence API and the local Account table. Each flow records
 * its progress in the "temp_auth_state" preference, which getCachedState reads before falling back
 * to the stored Account state. Several entry points begin by clearing pending credentials, the
 * Account rows and the temp preferences. Rows are inserted by signUp, login, verifyUser and
 * confirmSignUp; saveSession then writes session preferences, removes the temp keys and updates
 * the row with alias, username, device and company ids. The sign-up password is held only in
 * PendingAuthState between signUp or login and signIn.
 */
package app.auth2

import android.provider.Settings
import app.account.AccountUi
import app.account.AuthState
import app.account.CognitoUser
import app.account.dao.AccountDao
import app.account.dao.AccountSessionUpdate
import app.account.dao.PendingAuthState
import app.account2.AccountEntity
import app.capture.db.ChatQuery
import app.coroutines.removePref
import app.coroutines.runOn
import app.device.AppInfo
import app.error.AuthErrorType
import app.logging.Logger
import app.media.ApiClient
import app.media.AppContextHolder
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.storage.queries.DatabaseQueries
import app.support.prefs
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.kotlin.core.Amplify
import com.solbeno.data.source.remote.models.auth.AccountVerifyRequestDTO
import com.solbeno.data.source.remote.models.auth.AuthRequestDTO
import com.solbeno.data.source.remote.models.auth.AuthResponseDTO
import com.solbeno.shared.utils.AuthException
import java.time.LocalDateTime
import retrofit2.awaitResponse

/**
 * Direct preference reads and writes cast storage to AppContextHolder inside try blocks, so a
 * failed cast or write is logged or ignored and the flow goes on. Backend calls cast api to
 * ApiClientFactory outside any try, so a failed cast there throws out of the calling flow.
 */
class AuthRepository(private val api: ApiService, private val appInfo: AppInfo,
                     private val localSource: AccountDao, val storage: ApiClient) : app.auth.AuthRepository {


    private fun createRecord(
        id: String, email: String, cognitoUserName: String,
        cognitoPassword: String, provider: String = ""
    ): AccountEntity {
        // Device and company ids start at -1, alias and username start empty, and state starts as
        // None. The ids are only replaced once saveSession runs AccountSessionUpdate with values
        // from the backend.
        return AccountEntity(id = id, deviceId = -1L, companyId = -1L,
            email = email, alias = "", username = "", cognitoUsername = cognitoUserName,
            cognitoPassword = cognitoPassword, provider = provider, state = AuthState.None.name)
    }

    suspend fun getCachedState(): AuthState? {
        // Primero intentar desde las preferencias
        var state: String? = null
        try {
            // The preference wins over the database, so a state written by an earlier flow is seen
            // even when the Account row holds a different state.
            state = (storage as AppContextHolder).context.prefs.getString("temp_auth_state", null)
        } catch (_: Exception) { }

        // Whatever AuthState.parse yields is returned as is, so unlike the database path no None
        // fallback applies here.
        if (state != null) return AuthState.parse(state)

        // Fallback: leer el estado desde la base de datos local
        val storedState = runOn({ c -> c.prepare("SELECT state FROM Account LIMIT 1").use { if (it.step()) it.getText(0) else null } },
            dispatcher = localSource.dispatcher, readOnly = true, destructive = false)

        // Both a missing row and a stored value that parse cannot map end as None.
        return if (storedState != null) AuthState.parse(storedState) ?: AuthState.None
        else AuthState.None
    }


    suspend fun signOut() {
        // getCurrentUser also returns null when the email attribute is missing or any Amplify call
        // fails, and in those cases no Amplify sign-out is issued.
        if (getCurrentUser() != null) {
            Amplify.Auth.signOut()
        }
    }

    suspend fun signUp(email: String, password: String): AuthState {
        // Limpiar cualquier credencial previa antes de un nuevo ciclo
        PendingAuthState.pendingEmail = null
        PendingAuthState.pendingPassword = null
        // Clearing first leaves the row inserted below as the only one that getAccount can return.
        localSource.clearAccounts()
        removePref(storage, "temp_auth_state")
        val options = AuthSignUpOptions.builder()
            .userAttribute(AuthUserAttributeKey.email(), email)
            .build()
        // The email is both the Cognito username and the email attribute. That is why
        // cognitoUserName is set to the email below.
        val result = Amplify.Auth.signUp(email, password, options)

        val username = result.userId
        // A missing or blank Cognito user id stops the flow before any row or preference is
        // written.
        if (username == null || username.isBlank()) {
            throw AuthException(AuthErrorType.UserIsNotSignIn)
        }

        val provider = AuthProviders.cognitoPool.providerKey
        // The password stays in memory for the linking step's sign-in; the account row keeps none.
        PendingAuthState.pendingPassword = password
        // The row id is the Cognito user id. cognitoPassword is stored empty, so a later Amplify
        // sign-in in signIn depends on PendingAuthState.pendingPassword.
        val record = createRecord(id = username, email = email, cognitoUserName = email,
            cognitoPassword = "", provider = provider)

        localSource.insertAccount(record)

        // Guardar flag temporal de inicio de registro
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", AuthState.Authenticated.name).apply()
        } catch(e: Exception) {
            Logger.error(e)
        }
        // Guardar el email para la confirmación
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_signup_email", email).apply()
        } catch(e: Exception) { Logger.error(e) }
        // Incrementar contador de intentos de signup
        val attempts = try { (storage as AppContextHolder).context.prefs.getInt("sign_up_attempts", 0) } catch (_: Exception) { 0 }
        // The read and the write are separate steps, so each call adds one: a stored 2 becomes 3.
        // A failed read counts from 0 and stores 1.
        try {
            (storage as AppContextHolder).context.prefs.edit().putInt("sign_up_attempts", attempts + 1).apply()
        } catch(e: Exception) { Logger.error(e) }

        // The preference written above holds Authenticated while the caller gets
        // AwaitingVerification. After a restart, getCachedState reports the preference value.
        return AuthState.AwaitingVerification
    }

    suspend fun getCurrentAccount() : AccountUi? {
        // Each field is copied one to one. A DAO exception is logged and ends as null, the same
        // result as having no account.
        try {
            val record = localSource.getAccount()
            if (record == null) return null
            return AccountUi(record.id, record.deviceId, record.companyId, record.email,
                record.alias, record.username, record.cognitoUsername,
                record.cognitoPassword, record.provider, record.state)
        }catch (ex: Exception) {
            Logger.error(ex)
        }
        return null
    }

    suspend fun getCurrentUser() : CognitoUser? {
        try {
            // Two Amplify calls are needed: one for the id and username, one for the attributes. A
            // user with no email attribute is treated as not signed in and yields null.
            val user = Amplify.Auth.getCurrentUser()
            val attributes = Amplify.Auth.fetchUserAttributes()
            val attribute = attributes.find{ it.key == AuthUserAttributeKey.email()}
            if (attribute != null) {
                return CognitoUser(user.userId, user.username, attribute.value)
            }
        } catch (ex: Exception) {
            Logger.error(ex)
        }
        return null
    }

    suspend fun signIn(username: String, alias: String, password: String, customUserId: String?) : AuthState {
        // This step needs the row left by signUp, login, verifyUser or confirmSignUp. Without it,
        // the NullPointerException aborts before any network call.
        val account = localSource.getAccount()
            ?: throw NullPointerException("There must be a registered and verified account in order to access this company linking step.")

        // With customUserId, username and password go out empty and userId carries the custom id.
        // Without it, userId is empty. The installation code is the device's
        // Settings.Secure.ANDROID_ID.
        val request = AuthRequestDTO(username = if (customUserId != null) "" else username,
            alias = alias, password = if (customUserId != null) "" else password,
            userId = customUserId ?: "",
            installationCode = Settings.Secure.getString(appInfo.context.contentResolver, Settings.Secure.ANDROID_ID),
            mobilType = 1, appVersion = appInfo.versionCode().toString(),
            cognitoUserId = account.id, provider = account.provider)
        // The custom-id path uses authenticate and the credential path uses authenticateExtended.
        val call = if (customUserId != null)
            (api as ApiClientFactory).getEvidenceApi().authenticate(request) else (api as ApiClientFactory).getEvidenceApi().authenticateExtended(request)
        // The call is nullable, so a null call gives a null response and the throw below.
        val response = call?.awaitResponse()

        if (response == null) throw NullPointerException("Response for $request, is null")

        // Any non-2xx HTTP status becomes an AuthException that carries the raw error body, or an
        // empty string when there is none.
        if (!response.raw().isSuccessful) {
            val errorBody = response.errorBody()?.string() ?: ""
            throw AuthException(body = errorBody, error = AuthErrorType.Unknown)
        }

        val data = response.body() as AuthResponseDTO
        val user = getCurrentUser()

        if (user == null) {
            // An Amplify session is re-established only for accounts whose provider maps to
            // cognitoPool. The password comes from PendingAuthState first, then from the stored
            // cognitoPassword.
            if (AuthProviders.fromProviderKey(account.provider) == AuthProviders.cognitoPool) {
                Logger.debug(Amplify.Auth.signIn(account.email, PendingAuthState.pendingPassword ?: account.cognitoPassword))
            }
        }
        // The backend's mobilId is saved as the device id, and the Cognito-based account id
        // identifies the row to update.
        saveSession(alias, username, data.mobilId, data.companyId, account.id)
        runOn(ChatQuery(account.id, 4), localSource.dispatcher, false, true)
        return AuthState.Done
    }

    /**
     * The email goes under temp_signup_verification_email, which confirmStoredSignUp prefers over
     * the Account row. It is written before the Amplify call, so it stays even if the resend
     * throws.
     */
    suspend fun resendSignUpCode(email: String) : AuthState {
        // Asegurar que el email quede como el enviado a Cognito para el próximo confirm
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_signup_verification_email", email).apply()
        } catch(e: Exception) { Logger.error(e) }
        Amplify.Auth.resendSignUpCode(email)

        return AuthState.AwaitingVerification
    }


    /**
     * Nothing is sent and nothing is reported when there is no account or it has no email.
     */
    suspend fun resendPendingCode() {
        val account = localSource.getAccount()

        if (account != null) {
            val email = account.email

            if (email != null) {
                Amplify.Auth.resendSignUpCode(email)
            }
        }
    }

    /**
     * The email is stored before calling Amplify, so confirmResetPassword can find it even after
     * the app restarts mid-flow.
     */
    suspend fun resetPassword(email: String) : AuthState {
        // Guardar email para usarlo automáticamente en confirmResetPassword
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_forgot_email", email).apply()
        } catch (e: Exception) { Logger.error(e) }
        val result = Amplify.Auth.resetPassword(email)
        // Persistir nextStep para poder reanudar flujo
        val state = when (result.nextStep.resetPasswordStep) {
            // A code step maps to VerificationCodeSent and a finished reset maps to
            // PasswordUpdated. The result is persisted so getCachedState can resume the flow.
            AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE -> AuthState.VerificationCodeSent
            AuthResetPasswordStep.DONE -> AuthState.PasswordUpdated
        }
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", state.name).apply()
        } catch (e: Exception) { Logger.error(e) }
        return state
    }

    /**
     * A missing temp_forgot_email, or a failed read, throws InvalidEmail before Amplify is
     * contacted, so resetPassword must have run first.
     */
    suspend fun confirmResetPassword(confirmationCode: String, newPassword: String) : AuthState {
        // Leer email recordado
        val email = try { (storage as AppContextHolder).context.prefs.getString("temp_forgot_email", null) } catch (_: Exception) { null }
            ?: throw AuthException(AuthErrorType.InvalidEmail)

        // Amplify takes the email, then the new password, then the code, which is the reverse of
        // this method's parameter order.
        Amplify.Auth.confirmResetPassword(email, newPassword, confirmationCode)
        // Persistir estado final
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", AuthState.PasswordUpdated.name).apply()
        } catch (e: Exception) { Logger.error(e) }
        return AuthState.PasswordUpdated
    }

    /**
     * Each preference write sits in its own try, so one failure is logged and the remaining writes
     * still run.
     */
    suspend fun saveSession(alias: String?, username: String?, deviceId: Long, companyId: Long, userId: String) {
        // Guardar los datos de la sesión en las preferencias del contexto
        try { (storage as AppContextHolder).context.prefs.edit().putString("device_alias", alias).apply() } catch (e: Exception) { Logger.error(e) }
        try { (storage as AppContextHolder).context.prefs.edit().putLong("device_id", deviceId).apply() } catch (e: Exception) { Logger.error(e) }
        try { (storage as AppContextHolder).context.prefs.edit().putLong("company_id", companyId).apply() } catch (e: Exception) { Logger.error(e) }
        // The installation date is overwritten with the current time on every call, not only on
        // the first session.
        try { (storage as AppContextHolder).context.prefs.edit().putString("installation_date", LocalDateTime.now().toString()).apply() } catch (e: Exception) { Logger.error(e) }
        // The stored name combines code and name, e.g. versionCode 42 and versionName 1.3.0 give
        // "42 (1.3.0)".
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("app_version_name", "${appInfo.versionCode()} (${appInfo.versionName()})").apply()
        } catch (e: Exception) { Logger.error(e) }
        try { (storage as AppContextHolder).context.prefs.edit().putLong("app_version_code", appInfo.versionCode()).apply() } catch (e: Exception) { Logger.error(e) }

        // Limpieza de datos temporales una vez la sesión ha quedado establecida
        removePref(storage, "temp_signup_email")
        removePref(storage, "temp_forgot_email")
        removePref(storage, "temp_signup_verification_email")
        removePref(storage, "temp_auth_state")
        removePref(storage, "firebase_token")

        // Persistir alias/username/deviceId/companyId en la cuenta local
        runOn(AccountSessionUpdate(
            newAlias = alias,
            newUsername = username,
            newDeviceId = deviceId,
            newCompanyId = companyId,
            userId = userId
        ), localSource.dispatcher, false, true)
    }

    suspend fun verifyUser(): AuthState {
        // A Cognito session with an email attribute is required. Without one, UserIsNotSignIn is
        // thrown before the backend call.
        val user = getCurrentUser() ?: throw AuthException(AuthErrorType.UserIsNotSignIn)

        val call = (api as ApiClientFactory).getEvidenceApi().fetchAccountInfo(AccountVerifyRequestDTO(userId = user.userId))
        val response = call.awaitResponse()

        if (!response.raw().isSuccessful) {
            val errorBody = response.errorBody()?.string() ?: ""
            throw AuthException(body = errorBody, error = AuthErrorType.Unknown)
        }
        val data = response.body()
            ?: throw NullPointerException("Response for verifyUser -> ${user.userId}, is null")

        // When the backend reports the account exists, the flow ends as Done and the temp state is
        // cleared. Otherwise Verified is persisted.
        val gotoLinking = data.exists
        val gotoAuthState = if (gotoLinking) {
            // Flujo terminado, limpiar estado temporal
            removePref(storage, "temp_auth_state")
            AuthState.Done
        } else {
            try {
                (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", AuthState.Verified.name).apply()
            } catch(e: Exception) { Logger.error(e) }
            AuthState.Verified
        }

    // Preparar alias: vacío si el backend no lo envía
    val userAlias = data.alias ?: ""
        // The provider is always cognitoPool here, and the row id is the Cognito user id.
        val record = AccountEntity(id = user.userId, deviceId = data.deviceId,
            companyId = data.companyId, email = user.email, alias = userAlias, username = "",
            cognitoUsername = user.username, cognitoPassword = "", provider = AuthProviders.cognitoPool.providerKey,
            state = gotoAuthState.name
        )

    localSource.insertAccount(record)

    // Guardar la sesión con el username de Cognito
    saveSession(userAlias, user.username, data.deviceId, data.companyId, user.userId)

        return gotoAuthState
    }

    suspend fun login(username: String, password: String): AuthState {
        // Iniciar un nuevo ciclo de autenticación limpiando credenciales previas
        PendingAuthState.pendingEmail = null
        PendingAuthState.pendingPassword = null
        // Any current Amplify session is ended before the local rows and the temp preferences are
        // cleared.
        signOut()
        localSource.clearAccounts()
        // Limpiar estados temporales relacionados con sign-in
        removePref(storage, "temp_auth_state")
        removePref(storage, "temp_forgot_email")
        removePref(storage, "temp_signup_verification_email")
        removePref(storage, "temp_signup_email")
        removePref(storage, "firebase_token")

        // This check runs after signOut, so a user is found only if getCurrentUser still resolves
        // one after sign-out. That case goes straight to verifyUser.
        var user = getCurrentUser()

        if (user != null) {
           return verifyUser()
        }

        val result = Amplify.Auth.signIn(username, password)

        // Only CONFIRM_SIGN_UP and DONE continue the flow. Any other next step ends with Error and
        // writes no row.
        when (result.nextStep.signInStep) {
            AuthSignInStep.CONFIRM_SIGN_UP -> {
                user = getCurrentUser()
            }

            AuthSignInStep.DONE -> {
                return verifyUser()
            }
            else -> {
                return AuthState.Error
            }
        }

        // The CONFIRM_SIGN_UP branch needs a resolvable user. If getCurrentUser yields null, this
        // throws before anything is stored.
        if (user == null) throw AuthException(AuthErrorType.UserIsNotSignIn)

        // Persistir para continuar flujo de signup pendiente
        PendingAuthState.pendingPassword = password
    // No provider is passed, so the row keeps createRecord's empty default provider.
    val record = createRecord(id = user.userId, email = user.email,
            cognitoUserName = user.username, cognitoPassword = "")
        localSource.insertAccount(record)

        // Guardar flag temporal de signup pendiente
        try {
            (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", AuthState.Authenticated.name).apply()
        } catch(e: Exception) { Logger.error(e) }
        return AuthState.AwaitingVerification
    }

    suspend fun confirmSignUp(providerKey: String): AuthState {
        // Limpiar cualquier credencial previa antes de un nuevo ciclo
        PendingAuthState.pendingEmail = null
        PendingAuthState.pendingPassword = null
        localSource.clearAccounts()
        // Limpiar estados temporales antes de iniciar el flujo
        removePref(storage, "temp_auth_state")
        removePref(storage, "temp_forgot_email")
        removePref(storage, "temp_signup_verification_email")
        removePref(storage, "temp_signup_email")
        removePref(storage, "firebase_token")

        val provider = AuthProviders.fromProviderKey(providerKey)
        // The provider is resolved from the key before the user check, and its providerKey is what
        // the row stores.
        val user = getCurrentUser()
            ?: throw AuthException(AuthErrorType.UserIsNotSignIn)

        val matchResult = Regex("_.*").find(user.username)

        // The regex matches from the first underscore to the end of the Cognito username. A
        // username without an underscore is treated as not signed in.
        val result = matchResult
            ?: throw AuthException(AuthErrorType.UserIsNotSignIn)

        // Dropping the underscore gives the account id, e.g. "abc_123_x" matches "_123_x" and
        // becomes "123_x".
        val accountId = result.value.substring(1)
        // The backend is queried with the derived account id, not the Cognito user id that
        // verifyUser sends.
        val call = (api as ApiClientFactory).getEvidenceApi().fetchAccountInfo(AccountVerifyRequestDTO(userId = accountId))
        val response = call.awaitResponse()

        if (!response.raw().isSuccessful) {
            val errorBody = response.errorBody()?.string() ?: ""
            throw AuthException(body = errorBody, error = AuthErrorType.Unknown)
        }
        val data = response.body()
            ?: throw NullPointerException("Response for verifyUser -> ${user.userId}, $accountId, is null")

        val gotoLinking = data.exists
        val gotoAuthState = if (gotoLinking) {
            removePref(storage, "temp_auth_state")
            AuthState.Done
        } else {
            try { (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", AuthState.Verified.name).apply() } catch(e: Exception) { Logger.error(e) }
            AuthState.Verified
        }

        // El email del usuario se usa también como nombre de usuario de Cognito
        val userEmail = user.email
        val userAlias = data.alias ?: ""
        // The row id and the session user id are the derived account id, and the Cognito username
        // column holds the email.
        val account = AccountEntity(id = accountId, deviceId = data.deviceId,
            companyId = data.companyId, email = userEmail, alias = userAlias, username = "",
            cognitoUsername = userEmail, cognitoPassword = "", provider = provider.providerKey,
            state = gotoAuthState.name
        )

        localSource.insertAccount(account)

    // The username is saved as an empty string, unlike verifyUser, which saves the Cognito
    // username.
    saveSession(userAlias, "", data.deviceId, data.companyId, accountId)
        return gotoAuthState
    }

    suspend fun confirmStoredSignUp(code: String) : AuthState {
        // signUp writes temp_signup_email, not this key. So this branch runs only after
        // resendSignUpCode has stored an email.
        val email = try { (storage as AppContextHolder).context.prefs.getString("temp_signup_verification_email", null) } catch(_: Exception) { null }
        println("sig_x " + email + "")
        if (email != null) {
            // This path returns VerifiedWaitingLinking without writing temp_auth_state, so
            // getCachedState still reports any earlier value.
            Amplify.Auth.confirmSignUp(email, code)
            // Ir a vincular empresa
            return AuthState.VerifiedWaitingLinking

        } else {
            // Fallback: usar la cuenta guardada
            val account = localSource.getAccount()
                ?: return AuthState.Error

            // The fallback confirms with the row's email, which signUp also used as the Cognito
            // username.
            val confirmResult = Amplify.Auth.confirmSignUp(account.email, code)


            Logger.debug("email: " + account.cognitoUsername + " " + account.email + ", " + code
                    + ",  " + account.id + " " + confirmResult.userId + " .. " + confirmResult.nextStep)

            // Only the fallback path persists Verified. Its result differs from the
            // VerifiedWaitingLinking returned by the stored-email path.
            try { (storage as AppContextHolder).context.prefs.edit().putString("temp_auth_state", AuthState.Verified.name).apply() } catch(e: Exception) { Logger.error(e) }
            return AuthState.Verified
        }
    }

}
