package actions

import com.solbeno.presentation.MainActivity

/** A step a screen runs on the main activity. 17: the activity goes back one screen (to the home map when none is left). */
class ActivityAction(private val kind: Int) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        when (kind) {
            17 -> if (activity.supportFragmentManager.backStackEntryCount > 0) activity.supportFragmentManager.popBackStack()
                  else activity.navigate("MainView", false)
            else -> throw IllegalArgumentException("No ActivityAction of kind $kind")
        }
    }
}
