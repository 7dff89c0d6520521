/*
 * Shows the sub-form status filters in a dialog and tells the parent fragment which status was
 * picked. Once the view exists, each direct child of the binding's root gets this fragment as its
 * click listener. onClick maps the tapped id to a SubFormStatus, calls filterByStatus on a
 * SubFormsView parent and dismisses.
 */
package app.forms2

import app.pagelist.filterByStatus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.binding.LinearOnlyBinding
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.views.forms.subforms.modern.SubFormsView

class SubFormsFilterFragment : BaseBindingFragment<LinearOnlyBinding>(),
    View.OnClickListener {

    override fun getTheme(): Int = 2132083009

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LinearOnlyBinding {
        return SubFormsFilterBindingInflater
    }

    override fun initViews() {}

    override suspend fun bindClickListeners() {
        withBinding {
            root.children.forEach { buttonView ->
                buttonView.setOnClickListener(this@SubFormsFilterFragment)
            }
        }
    }

    override fun onClick(v: View?) {
        val parent = parentFragment

        // With any other parent the tap is ignored and the dialog stays open.
        if (parent is SubFormsView) {
            val viewId = v?.id

            val status =
                when (viewId) {
                    R.id.todosFilter -> SubFormStatus.UNKNOWN
                    R.id.compleatedFilter -> SubFormStatus.COMPLETE
                    R.id.incompleatedFilter -> SubFormStatus.INCOMPLETE
                    R.id.notStartedFilter -> SubFormStatus.NOT_STARTED
                    R.id.needUpdateFilter -> SubFormStatus.NEEDS_UPDATE
                    R.id.optionalFilter -> SubFormStatus.OPTIONAL
                    else -> {
                        SubFormStatus.NOT_STARTED
                    }
                }

            parent.filterByStatus(status)
            dismiss()
        }
    }


}
