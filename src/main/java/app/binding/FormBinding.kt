package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.solbeno.presentation.R

/**
 * Binding of sub_form_catalog_item, the catalog-item field (sub-form type 16): its status badge,
 * the button that reads the item's code, the distance and record answers, the in-water question
 * and the details shown when the answer is no, and the buttons that load the catalog and check
 * the answer.
 */
class FormBinding(
    private val rootView: LinearLayout,
    @JvmField val statusText: TextView,
    @JvmField val actionButton: MaterialButton,
    @JvmField val distanceInput: TextInputEditText,
    @JvmField val recordIdInput: TextInputEditText,
    @JvmField val inWaterGroup: RadioGroup,
    @JvmField val inWaterYes: RadioButton,
    @JvmField val inWaterNo: RadioButton,
    @JvmField val detailsLayout: View,
    @JvmField val primaryButton: MaterialButton,
    @JvmField val secondaryButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormBinding {
            val root = inflater.inflate(R.layout.sub_form_catalog_item, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormBinding {
            fun <T : View> find(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FormBinding(
                root as LinearLayout,
                find(R.id.catalog_item_status),
                find(R.id.catalog_item_read),
                find(R.id.catalog_item_distance),
                find(R.id.catalog_item_record),
                find(R.id.catalog_item_in_water),
                find(R.id.in_water_yes),
                find(R.id.in_water_no),
                find(R.id.catalog_item_details),
                find(R.id.catalog_item_download),
                find(R.id.catalog_item_check),
            )
        }
    }
}
