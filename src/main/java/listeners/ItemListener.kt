package listeners

import app.api.FormUi

/** A forms list screen told about its rows: a click, a menu action and a navigation to the form. */
interface ItemListener {
    fun onEvent(s: FormUi)

    fun onMenuEvent(s: FormUi)

    fun onNavigationEvent(s2: FormUi)
}
