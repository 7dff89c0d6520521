package shared

import com.solbeno.presentation.MainActivity

/** A navigation of the main activity; kind 5 returns to the main view. */
class NavigationAction(private val kind: Int) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        when (kind) {
            else -> activity.showMainView()
        }
    }
}
