package app.di

import androidx.fragment.app.Fragment
import app.solbeno.gather.App

/**
 * Where a screen finds the app's dependency graph.
 */
object Injector {
    @JvmStatic
    fun of(fragment: Fragment): App = ContextUtils.appComponent(fragment)

    @JvmStatic
    fun from(fragment: Fragment): App = of(fragment)
}

/** The app's dependency graph, for this screen. */
@JvmName("appComponentOf")
fun Fragment.appComponent(): App = ContextUtils.appComponent(this)

fun appComponent(fragment: Fragment): App = ContextUtils.appComponent(fragment)

fun Fragment.requireAppComponent(): App = ContextUtils.appComponent(this)

fun Fragment.injector(): App = ContextUtils.appComponent(this)
