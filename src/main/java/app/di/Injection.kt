package app.di

import androidx.fragment.app.Fragment
import app.solbeno.gather.App

/** Where a screen finds the app's dependency graph (ContextUtils.appComponent). */
object Injection {
    @JvmStatic
    fun from(fragment: Fragment): App = ContextUtils.appComponent(fragment)

    @JvmStatic
    fun of(fragment: Fragment): App = ContextUtils.appComponent(fragment)

    @JvmStatic
    fun appComponent(fragment: Fragment): App = ContextUtils.appComponent(fragment)
}
