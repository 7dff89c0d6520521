/*
 * Replaces the search fragment's child main frame with a SimplifiedSubformsFragment that carries
 * the same form arguments, and adds the change to the back stack so back navigation can undo it.
 * Nothing is done once the activity is gone or the state is saved, because a commit after that
 * would throw.
 */
package app.pagelist

import android.os.Bundle
import app.api.FormArguments
import app.forms.scan.SimplifiedSubformsFragment
import app.ui.action.FragmentAction
import com.solbeno.presentation.R

class OpenFragmentAction(
    private val fragment: SearchFragment,
    private val arguments: FormArguments
) : FragmentAction(3) {
    override fun perform() {
        if (fragment.activity != null && !fragment.isStateSaved) {
            val fragmentManager = fragment.childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment = SimplifiedSubformsFragment().apply {
                this.arguments = Bundle().apply {
                    // The qualified reference is needed because inside apply the name arguments
                    // means the new fragment's Bundle, not this action's FormArguments.
                    this.putParcelable("arguments", this@OpenFragmentAction.arguments)
                }
            }
            fragmentTransaction.replace(R.id.main_frame, fragment, null)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
    }
}
