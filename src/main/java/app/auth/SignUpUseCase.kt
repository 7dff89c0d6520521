package app.auth

import androidx.lifecycle.ViewModel
import app.auth2.AuthRepository
import dispatchers.AppDispatchers

/** The e-mail verification of a new account; built by the dependency graph (RepositoryFactory kind 12). */
class SignUpUseCase(
    val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel()
