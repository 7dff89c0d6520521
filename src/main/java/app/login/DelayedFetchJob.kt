/*
 * Starts a 120-second countdown, then requests a password reset for userId and emits the result,
 * or Error with the exception, on the view model's result flow.
 */
package app.login

import app.account.AuthState
import logging.Logger

class DelayedFetchJob(private val viewModel: TimerViewModel, private val userId: String) {

    suspend operator fun invoke() {

        val resultFlow = viewModel.resultFlowAlias

        try {

            viewModel.startCountdown(durationSeconds = 120)

            val result = viewModel.repository.resetPassword(userId)

            resultFlow.emit(Pair(result, null))

        } catch (exception: Exception) {
            Logger.log(exception = exception)

            resultFlow.emit(Pair(AuthState.Error, exception))

        }

    }
}
