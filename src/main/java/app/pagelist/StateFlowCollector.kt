package app.pagelist

/**
 * Feeds each value of the view model's status flow to a collector bound to the fragment.
 */
internal suspend fun collectStatusFlow(fragment: SearchFragment) {
    fragment.viewModel.statusFlow.collect(ResetPasswordContinuation(fragment, 0))
}
