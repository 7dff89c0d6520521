/*
 * A two-button confirmation dialog that inflates its layout by hand, stops at once if any of its
 * four child views is missing, and keeps them in a CounterBinding. onViewCreated copies title and
 * description into the two text views and sends both buttons to onButton. Set title and
 * description before the view is created, because later changes are not pushed to the views.
 * onButton passes the clicked view's id to the presenter's payload when that payload is an
 * IntCallback, then dismisses. Presenter and binding are both dropped in onDestroyView.
 */
package app.forms2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.auth.helpers.CompositeHelper
import app.binding.CounterBinding
import base.BaseDialogFragment as BaseFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import ui.callbacks.IntCallback

class ConfirmDialogFragment : BaseFragment() {

    var title = ""
    var description = ""

    var binding: CounterBinding? = null
    var presenter: CompositeHelper? = null

    override fun getTheme(): Int = 2132083009

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(2131558638, container, false)

        // Each lookup throws with the resource name of the missing id, so a layout mismatch fails
        // at inflation and not later as a null view.
        val firstView = ViewBindings.findChildViewById<MaterialButton>(view, 2131361809)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361809))
        val secondView = ViewBindings.findChildViewById<MaterialButton>(view, 2131361935)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361935))
        val thirdView = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362258)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362258))
        val fourthView = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362615)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362615))

        val layout = view as ConstraintLayout
        this.binding = CounterBinding(layout, firstView, secondView, thirdView, fourthView, 5)

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.presenter = null
        this.binding = null
    }

    /** The host learns which button was pressed (by its id); the dialog closes. */
    private fun onButton(button: View) {
        (presenter?.payload as? IntCallback)?.onSelected(button.id)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Here thirdView receives the description and fourthView the title; the binding's field
        // order decides this, not the text.
        this.binding?.apply {
            (thirdView as TextView).text = description
            (fourthView as TextView).text = title

            // Both buttons share one handler, and the host tells them apart by view id.
            secondView.setOnClickListener { onButton(it) }

            firstView.setOnClickListener { onButton(it) }
        }


    }
}
