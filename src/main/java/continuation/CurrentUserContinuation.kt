package continuation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.CardBinding
import app.binding.CounterBinding
import com.solbeno.presentation.R
import ui.forms.FormListHolder

/** Builds the rows of the captured sub-form list that the adapter's branches share. */
object CurrentUserContinuation {
    /** A basic-controls sub-form's row: its answers listed under the header, and a button to the full review. */
    @JvmStatic
    fun createFormListHolder(parent: ViewGroup): FormListHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.subform_row_controls, parent, false) as RelativeLayout
        val binding = CardBinding(
            root,
            root.findViewById<android.widget.LinearLayout>(R.id.subform_row_controls_list),
            root.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.subform_row_controls_more),
            root.findViewById<TextView>(R.id.list_empty_text),
            1
        )
        return FormListHolder(binding, CounterBinding.bind(root))
    }
}
