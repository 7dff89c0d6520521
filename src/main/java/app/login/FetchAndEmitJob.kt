/*
 * Requests a password reset for userId via SessionViewModel's repository, emitting the result with
 * null, or Error with the caught exception, on its result flow.
 */
package app.login

import app.account.AuthState
import logging.Logger

class FetchAndEmitJob(private val viewModel : SessionViewModel, private val userId: String)  {

    suspend operator fun invoke() {

        val resultFlow = viewModel.resultFlowAlias

        try {
            val result = viewModel.repository.resetPassword(userId)

            resultFlow.emit(Pair(result, null))

        } catch (exception: Exception) {
            Logger.log(exception = exception)

            resultFlow.emit(Pair(AuthState.Error, exception))

        }

    }
}
