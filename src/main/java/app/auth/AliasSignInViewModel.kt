/*
 * Checks an alias sign-in request and publishes its outcome on a shared flow, as a state paired
 * with an optional exception. signInWithAlias runs on the io dispatcher in viewModelScope. It
 * waits, validates the QR value and the alias, then asks AuthRepository to sign in; any failure is
 * emitted as an Error pair.
 */
package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import app.errors.AuthErrorType
import app.util.StringUtils
import com.solbeno.shared.utils.AuthException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AliasSignInViewModel(
    private val dispatcher: AppDispatchers,
    private val repository: AuthRepository
) : ViewModel() {

    /**
     * Has no replay, so a result emitted while nothing collects is lost. resultFlowCopy names this
     * same flow object.
     */
    val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    val resultFlowCopy = resultFlow

    fun signInWithAlias(
        username: String,
        alias: String,
        pass: String,
        qrCode: String?
    ) {
        viewModelScope.launch(dispatcher.io) {
            try {

                delay(1500)

                // A null qrCode skips the QR check; only a non-null value must pass isValidQrUser.
                if (qrCode != null) {
                    val isValidQrCode = StringUtils.isValidQrUser(qrCode)
                    if (!isValidQrCode)
                        throw AuthException(AuthErrorType.InvalidQrUser)
                }

                // An empty or whitespace-only alias, such as "  ", throws here before the
                // repository is called.
                val isValidSolbenoAlias = alias.isBlank().not()
                if (!isValidSolbenoAlias)
                    throw AuthException(AuthErrorType.InvalidSolbenoAlias)

                val cognitoState = repository.signIn(
                    username,
                    alias,
                    pass,
                    qrCode
                )

                resultFlow.emit(
                    Pair(cognitoState, null)
                )

            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cleared view model ends the job rather than
                // emitting an Error pair.
                throw e
            } catch (e: Exception) {

                resultFlow.emit(
                    Pair(AuthState.Error, e)
                )
            }
        }
    }
}
