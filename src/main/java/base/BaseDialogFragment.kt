package base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom-sheet dialogs (the loading, confirm and binding dialogs).
 */
abstract class BaseDialogFragment : BottomSheetDialogFragment() {
    /** Closes the dialog, also after the state was saved. */
    open fun dismissDialog() = dismissAllowingStateLoss()
}
