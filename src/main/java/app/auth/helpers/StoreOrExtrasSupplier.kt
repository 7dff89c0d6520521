package app.auth.helpers

import com.solbeno.presentation.ui.auth.AuthActivity

// Mode 0 supplies the view model store, any other mode the default creation extras.
class StoreOrExtrasSupplier(
    private val activity: AuthActivity,
    private val mode: Int
) : () -> Any {

    /**
     * The result's type depends on mode, so callers must cast it to match.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
