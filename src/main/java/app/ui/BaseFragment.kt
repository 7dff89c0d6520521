package app.ui

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the bottom-sheet menus: the screen that opened the sheet ([listener]) and the request it
 * answers ([requestCode]).
 */
abstract class BaseFragment : BottomSheetDialogFragment() {
    var listener: Any? = null
    var requestCode: Int = 0

    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)

    fun dismissDialog() = dismissAllowingStateLoss()
}
