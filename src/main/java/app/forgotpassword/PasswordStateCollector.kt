/*
 * Feeds the view model's result flow into a StateEmitter of kind 0, which handles reset outcomes.
 */
package app.forgotpassword

class PasswordStateCollector(
    private val owner: ForgotPasswordFragment,
) {
    suspend fun collect() {
        // Kind 0 expects each value to be a Pair whose first element is an AuthState.
        owner.getViewModel().resultFlowAlias.collect(
            StateEmitter(owner, 0),
        )
    }
}
