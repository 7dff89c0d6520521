package app.di

import android.content.Context
import androidx.fragment.app.Fragment
import app.solbeno.gather.App
import com.solbeno.presentation.MainApp

/**
 * Where a screen finds the app's dependency graph.
 */
object ContextUtils {
    @JvmStatic
    fun appComponent(context: Context): App = (context.applicationContext as MainApp).appComponent

    @JvmStatic
    fun appComponent(fragment: Fragment): App = appComponent(fragment.requireContext())

    @JvmStatic
    fun component(fragment: Fragment): App = appComponent(fragment)

    /** The graph as the point-of-interest map enters it. */
    @JvmStatic
    fun entryPoint(fragment: Fragment): App = appComponent(fragment)

    @JvmStatic
    fun getComponent(fragment: Fragment): App = appComponent(fragment)
}
