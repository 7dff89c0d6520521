package app.ui.dialog

import androidx.fragment.app.Fragment

/** The dialog shown over fragment under this tag, or null. */
fun findDialog(fragment: Fragment, tag: String): Fragment? = fragment.childFragmentManager.findFragmentByTag(tag)
