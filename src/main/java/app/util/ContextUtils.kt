package app.util

import android.view.View
import androidx.fragment.app.Fragment
import app.solbeno.gather.App

/** Where a screen finds the app's dependency graph, and the keyboard helper. */
object ContextUtils {
    @JvmStatic
    fun appComponent(fragment: Fragment): App = app.di.ContextUtils.appComponent(fragment)

    @JvmStatic
    fun component(fragment: Fragment): App = app.di.ContextUtils.appComponent(fragment)

    /** Closes the on-screen keyboard of the view's window. */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) app.context.ContextUtils.hideKeyboard(view)
    }
}
