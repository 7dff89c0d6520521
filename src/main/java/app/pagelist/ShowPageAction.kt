/*
 * Opens a ScanFormFragment for one chosen page. It copies the search fragment's form arguments,
 * swaps in the page's id as the parent id, and pushes the new fragment into the child main frame
 * with a back-stack entry.
 */
package app.pagelist

import android.os.Bundle
import app.api.FormArguments
import app.forms.scan.ScanFormFragment
import app.ui.action.FragmentAction
import com.solbeno.presentation.R

class ShowPageAction(
    private val fragment: SearchFragment,
    private val parentId: Long
) : FragmentAction(3) {
    override fun perform() {
        // With no arguments, the action returns without doing anything.
        val args = fragment.getArgs() ?: return
        val newArgs = FormArguments(
            args.formId,
            parentId,
            args.activityId,
            args.captureId,
        )
        // The commit also needs the fragment to be added; after the state is saved, the commit
        // would throw, so the action is skipped.
        if (fragment.activity != null && fragment.isAdded && !fragment.isStateSaved) {
            val fragmentManager = fragment.childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment = ScanFormFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arguments", newArgs)
                }
            }
            fragmentTransaction.replace(R.id.main_frame, fragment, null)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
    }
}
