package app.binding

/** The code + new password form under the name the re-auth screen uses. */
typealias ReAuthFragmentBinding = LoginFormBinding
