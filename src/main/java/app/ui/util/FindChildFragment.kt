package app.ui.util

import androidx.fragment.app.Fragment

/** The child fragment tagged [tag], when it is a [T]. */
inline fun <reified T : Fragment> Fragment.findChildFragment(tag: String): T? =
    childFragmentManager.findFragmentByTag(tag) as? T
