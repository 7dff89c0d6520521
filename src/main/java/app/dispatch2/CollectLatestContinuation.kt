/*
 * Suspends while collecting the fragment's rejected sub-forms shared flow into a StateCollector
 * built with 3.
 */
package app.dispatch2

import app.binding.RejectFormsBinding
import app.dispatch.StateCollector

suspend fun collectLatestContinuation(viewModel: RejectFormsFragment, binding: RejectFormsBinding) {
    viewModel.viewModel.rejectedSubFormsSharedFlow.collect(StateCollector(3, binding, viewModel))
}
