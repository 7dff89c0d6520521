package app.di

import androidx.fragment.app.Fragment
import app.solbeno.gather.App

/** The app's dependency graph, as the list screens reach it. */
fun Fragment.dependencyGraph(): App = ContextUtils.appComponent(this)
