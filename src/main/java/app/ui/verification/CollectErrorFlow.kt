package app.ui.verification

/**
 * object that collects the viewmodel's errorFlow and shows alerts using [showAlert].
 */
internal object CollectErrorFlow {

    /**
     * Collects the errorFlow from the viewmodel.
     */
    suspend fun run(vc: VerificationCodeFragment) {

        val viewModel = vc.getViewModel()
        viewModel.errorFlow.collect {
            with(it) {
                // Keys are built from first, e.g. "login" gives "login_title"; a value failing
                // isNotZero becomes null.
                val title = getString(value = "${first}_title").takeIf { title -> title.isNotZero() }
                val body = getString(value = "${first}_body").takeIf { b -> b.isNotZero() }
                vc.showAlert(title, body, second.message)
            }
        }
    }
}
