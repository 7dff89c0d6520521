/*
 * Feeds each value of the view model's validity flow to a collector bound to the fragment.
 */
package app.pagelist

internal suspend fun collectValidityFlow(fragment: SearchFragment) {
    fragment.viewModel.validityFlow.collect(ResetPasswordContinuation(fragment, 1))
}
