/*
 * Forwards every value of the session view model's result flow to a ChatListCollector of kind 9.
 */
package app.forgotpassword

import app.forms.scan.ChatListCollector

/**
 * Holds the email step fragment so collect can reach its view model each time the lifecycle
 * restarts it.
 */
class AuthStateCollector(
    private val owner: EmailStepFragment,
) {
    suspend fun collect() {
        // Suspends for as long as the flow runs; the caller's lifecycle scope cancels it.
        owner.viewModel.resultFlowAlias.collect(ChatListCollector(owner, 9))
    }
}
