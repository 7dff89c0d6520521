package com.solbeno.presentation

import app.common.Defaults
import app.solbeno.gather.App
import app.ui.startup.BaseApplication

/**
 * The application: it owns the dependency graph ([appComponent]) and, when the setting says so,
 * signs in through the local stand-in of the sign-in service.
 */
class MainApp : BaseApplication() {

    /** The app's one dependency graph, built on first use. */
    val appComponent: App by lazy { App(this) }

    override fun onCreate() {
        super.onCreate()
        Defaults.app = this
        app = appComponent
        // The local sign-in service (stubs/) registers itself with Amplify when local_sign_in is on.
        stubs.auth.LocalSignIn.start(this)
    }
}
