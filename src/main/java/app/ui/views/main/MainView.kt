package app.ui.views.main

/** The home screen (route "MainView"). */
typealias MainView = app.main.MapTypeSelectorFragment
