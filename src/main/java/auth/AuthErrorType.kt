package auth

/**
 * Why a sign-in, sign-up, reset or device-link step was refused; AppUtils.getAuthErrorMessage gives
 * the message of each.
 */
enum class AuthErrorType {
    Unknown,
    UserIsNotSignIn,
    InvalidPolicyState,
    InvalidEmail,
    InvalidPassword,
    PasswordsDoNotMatch,
    InvalidQrUser,
    InvalidSolbenoAlias,
    InvalidSolbenoUsername,
    InvalidSolbenoPassword,
    NoLicensesAvailable,
    ContractExpired
}
