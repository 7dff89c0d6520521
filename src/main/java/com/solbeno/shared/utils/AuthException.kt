package com.solbeno.shared.utils

import auth.AuthErrorType
import org.json.JSONObject

/**
 * A refused auth step. [body] is the server's answer when there is one: the device-link answer's
 * CodigoDeBloqueo tells a company without free licences (2) or out of its contract (3).
 */
class AuthException(val body: String? = null, private val error: AuthErrorType = AuthErrorType.Unknown) :
    RuntimeException(body ?: error.name) {

    constructor(error: AuthErrorType) : this(null, error)

    fun errorType(): AuthErrorType = if (error != AuthErrorType.Unknown) error else when (lockCode()) {
        2 -> AuthErrorType.NoLicensesAvailable
        3 -> AuthErrorType.ContractExpired
        else -> AuthErrorType.Unknown
    }

    /** What the server said, when it isn't a device-link answer; null when there is nothing to show. */
    val detail: String? get() = body?.takeIf { it.isNotBlank() && lockCode() == null }

    private fun lockCode(): Int? = try {
        body?.let { JSONObject(it).optInt("CodigoDeBloqueo", -1).takeIf { code -> code >= 0 } }
    } catch (_: Exception) {
        null
    }
}
