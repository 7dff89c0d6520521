/*
 * Feeds the view model's countdown flow into a StateEmitter of kind 1, which drives the resend
 * label.
 */
package app.forgotpassword

class EmailStateCollector(
    private val owner: ForgotPasswordFragment,
) {
    suspend fun collect() {
        // The kind 1 emitter takes the else branch of StateEmitter.emit, so each value must be a
        // Number of remaining seconds.
        owner.getViewModel().countdownFlowAlias.collect(
            StateEmitter(owner, 1),
        )
    }
}
