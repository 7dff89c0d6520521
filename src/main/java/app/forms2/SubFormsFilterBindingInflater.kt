/*
 * A singleton function object that serves as the binding inflater for the sub-form filter dialog.
 * It inflates the layout, adds it to the container on request, and checks that each filter label
 * and one further view exist. It then wraps the root LinearLayout in a LinearOnlyBinding, or else
 * throws naming the first missing id.
 */
package app.forms2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.binding.LinearOnlyBinding
import com.solbeno.presentation.R

object SubFormsFilterBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LinearOnlyBinding>{
    override fun invoke(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): LinearOnlyBinding {
        val view = layoutInflater.inflate(2131558659, container, false)
        // A true attachToParent needs a non-null container, since the view is added to it by hand.
        if (attachToParent) {
            container!!.addView(view)
        }
        // The checks run in order and stop at the first missing view. Only the root goes into the
        // binding, so callers reach the labels through the root's children.
        val missingId = when {
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.todosFilter) == null -> R.id.todosFilter
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.compleatedFilter) == null -> R.id.compleatedFilter
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.incompleatedFilter) == null -> R.id.incompleatedFilter
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.optionalFilter) == null -> R.id.optionalFilter
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.needUpdateFilter) == null -> R.id.needUpdateFilter
            ViewBindings.findChildViewById<View>(view, 2131362497) == null -> 2131362497
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.notStartedFilter) == null -> R.id.notStartedFilter
            else -> {
                val lINEARLAYOUT = view as LinearLayout
                val config = LinearOnlyBinding(lINEARLAYOUT)
                return config
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
