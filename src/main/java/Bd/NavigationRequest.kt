package Bd

import app.navigation.NavigationActivity

/**
 * A navigation the screens ask of their host activity by number: 27 (photo evidence) and 28 (the
 * location map) leave for the main view when nothing is left to pop.
 */
class NavigationRequest(@JvmField val kind: Int) : (NavigationActivity) -> Unit {
    override fun invoke(activity: NavigationActivity) {
        when (kind) {
            // 21 and 22: the "stop sharing the location" screen is left for the main view.
            21, 22, 27, 28 -> activity.navigate("MainView", false)
            else -> throw IllegalArgumentException("No route for navigation request $kind")
        }
    }
}
