/*
 * Counts a TimerViewModel's shared remainingSeconds down once per second, emitting each new value
 * to its countdown flow and stopping at zero.
 */
package app.login

import logging.Logger
import kotlinx.coroutines.delay

class CountdownJob(private val viewModel: TimerViewModel, private val durationSeconds: Long) {

    suspend operator fun invoke() {

        // Keep the longer of the running and the requested countdown.
        viewModel.remainingSeconds = if (durationSeconds > viewModel.remainingSeconds) {
            durationSeconds
        } else {
            viewModel.remainingSeconds
        }

        try {

            delay(1000)

            while (true) {

                viewModel.remainingSeconds--

                viewModel.countdownFlowAlias.emit(viewModel.remainingSeconds)

                // A start of 120 emits 119 down to 0, then stops.
                if (viewModel.remainingSeconds <= 0) break

                delay(1000)

            }

        } catch (exception: Exception) {
            Logger.log(exception = exception)
        }


    }
}
