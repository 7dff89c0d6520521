package app.login

/** Asks for a password-reset code for [email] and reports the result to the session view model. */
class ResetEmailRequest(private val viewModel: SessionViewModel, private val email: String) {
    suspend fun send() = FetchAndEmitJob(viewModel, email)()
}

/** Sends the password-reset code for [email] again and restarts the countdown. */
class ResendEmailRequest(private val viewModel: TimerViewModel, private val email: String) {
    suspend fun send() = DelayedFetchJob(viewModel, email)()
}
