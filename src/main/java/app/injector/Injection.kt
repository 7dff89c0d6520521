package app.injector

import androidx.fragment.app.Fragment
import app.solbeno.gather.App

/** The app's dependency graph, for this screen. */
fun appComponent(fragment: Fragment): App = app.di.ContextUtils.appComponent(fragment)
