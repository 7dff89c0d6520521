package navigation

import androidx.fragment.app.Fragment

/** The dialog shown over [fragment] under [tag], or null. */
fun findDialog(fragment: Fragment, tag: String): Fragment? = app.ui.dialog.findDialog(fragment, tag)
