package app.common

import androidx.fragment.app.Fragment
import app.support.ThrowableUtils

/** Shows [text] to the user of [fragment]'s screen. */
fun showMessage(fragment: Fragment, text: String) = ThrowableUtils.showMessage(fragment, text)
