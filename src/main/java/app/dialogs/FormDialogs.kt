package app.dialogs

import androidx.fragment.app.Fragment
import app.forms2.SubFormsFilterFragment

/** The dialogs the form screens open over themselves, by tag. */
object FormDialogs {
    /** Opens the dialog named [tag] as a child of [fragment] ("SubFormsFilterDialog": the sub-form status filter). */
    fun show(fragment: Fragment, tag: String) {
        if (fragment.isStateSaved || fragment.childFragmentManager.findFragmentByTag(tag) != null) return
        when (tag) {
            "SubFormsFilterDialog" -> SubFormsFilterFragment().show(fragment.childFragmentManager, tag)
            else -> throw IllegalArgumentException("No dialog named $tag")
        }
    }
}
