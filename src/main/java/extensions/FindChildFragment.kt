package extensions

import androidx.fragment.app.Fragment

/** The child fragment shown under [tag], or null. */
fun Fragment.findChildFragment(tag: String): Fragment? = childFragmentManager.findFragmentByTag(tag)
