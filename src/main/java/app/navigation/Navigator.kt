package app.navigation

/**
 * NavigationActivity.navigate as the decompiled callers write it, with the defaults mask of its
 * call: bit 1 takes the default back-stack flag (true), bit 3 the default arguments ("").
 */
fun NavigationActivity.navigate(route: String, addToBackStack: Boolean, args: Any?, defaults: Int) =
    navigate(route, if (defaults and 2 != 0) true else addToBackStack, if (defaults and 8 != 0) "" else args)

/** Navigation by route for callers outside the activity. */
object Navigator {
    @JvmStatic
    fun navigate(activity: NavigationActivity, route: String, addToBackStack: Boolean, args: Any?, defaults: Int) =
        activity.navigate(route, addToBackStack, args, defaults)

    @JvmStatic
    fun navigateTo(activity: NavigationActivity, route: String, addToBackStack: Boolean, args: Any?, defaults: Int) =
        activity.navigate(route, addToBackStack, args, defaults)
}
