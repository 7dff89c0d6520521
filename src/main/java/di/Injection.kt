package di

import androidx.fragment.app.Fragment
import app.solbeno.gather.App

/** The app's dependency graph, for this screen. */
val Fragment.appComponent: App get() = app.di.ContextUtils.appComponent(this)

fun injector(fragment: Fragment): App = app.di.ContextUtils.appComponent(fragment)
