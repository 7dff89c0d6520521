package app.account;

/**
 * Where the user stands in signing in and linking the device. Stored by name (preference
 * temp_auth_state and the account row).
 */
public enum AuthState {
    None,
    Authenticated,
    AwaitingVerification,
    Verified,
    VerifiedWaitingLinking,
    VerificationCodeSent,
    PasswordUpdated,
    Done,
    Error;

    /**
     * The state with this exact name, or None for any other text.
     */
    public static AuthState parse(String name) {
        for (AuthState state : values()) {
            if (state.name().equals(name)) return state;
        }
        return None;
    }
}
