package completed

import android.view.MenuItem
import app.forms.onNavigationItemActions
import app.forms.toSubmissionDetail
import com.solbeno.presentation.MainActivity
import forms.completed.CompletedFormUi

/**
 * A navigation the screens post with a short delay (RoutedCallback 4 and 9), so that the touch
 * feedback shows before the screen changes. Kind 0: a completed form opens its submission detail;
 * kind 1: an item of the home screen's bottom navigation opens its screen.
 */
class DeferredAction(
    private val kind: Int,
    private val activity: MainActivity,
    private val item: Any?,
) : Runnable {

    constructor(menuItem: MenuItem, activity: MainActivity) : this(1, activity, menuItem)

    override fun run() {
        when (kind) {
            0 -> (item as? CompletedFormUi)?.toSubmissionDetail(activity)
            else -> activity.onNavigationItemActions(item as MenuItem)
        }
    }
}
