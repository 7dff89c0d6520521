/*
 * Builds each control row's views in code rather than inflating a layout, and wraps them in a
 * binding and a holder picked by the view type that getItemViewType takes from the control.
 * onBindViewHolder gives every holder the field in payload as its listener, sets its pendingState
 * from its place in the list, and only then binds the control. onViewRecycled unbinds it again.
 * differ and content read currentList afresh on each access, so the field always sees the list
 * last submitted through ListAdapter.
 */
package app.forms

import android.text.InputType
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentBinding
import app.binding.CounterBinding
import app.binding.EditFieldsBinding
import app.binding.LinearRowBinding
import app.binding.MultiLayoutBinding
import app.binding.NotifyBinding
import app.catalog.ui.ButtonHolder2
import app.catalog.ui.CatalogViewHolder
import app.catalog.ui.CheckboxGroupHolder
import app.catalog.ui.ControlHolder
import app.catalog.ui.CurrencyInputViewHolder
import app.catalog.ui.DateFieldViewHolder
import app.catalog.ui.EditTextHolder
import app.catalog.ui.LinkHolder
import app.catalog.ui.RadioGroupHolder
import app.catalog.ui.SliderInputHolder
import app.forms.subform.SubFormFragment
import app.model3.BasicControl
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.R

/**
 * The list of the basic-controls field: one row per control, its holder chosen by the control's
 * type (the value types FormRepository gives them): 4 options, 5 checkboxes, 6 a choice from a
 * sheet, 7 currency, 11 date, 12 time, 14/19 catalog, 16 text of limited lines, 18 slider; 1, 2
 * (number) and 3 (notes) and any other type a text input.
 */
@Suppress("UNCHECKED_CAST")
class FormModel(callback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<BasicControl, ControlHolder>(callback as DiffUtil.ItemCallback<BasicControl>) {

    /** The field the rows report to (markReady, dialogs, catalog requests). */
    var payload: SubFormFragment? = null

    /** The controls shown now, as the field reads them (differ.data, content.controls). */
    val differ: Shown get() = Shown(currentList)
    /**
     * content is the same view as differ; a Shown that is kept after a later submitList still
     * holds the list of the moment it was read.
     */
    val content: Shown get() = differ

    class Shown(val data: List<BasicControl>) {
        val controls: List<BasicControl> get() = data
    }

    /**
     * Because the view type is the control's type, RecyclerView pools holders per type, and a
     * control whose type changes gets a holder built for the new type instead of a rebound one.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    /**
     * Every call builds a new view tree; nothing here is inflated from XML.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControlHolder {
        val context = parent.context
        // A row is the root of a list item, so it takes RecyclerView.LayoutParams at full width
        // and the height of its content.
        fun row() = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The lone edit text is both the root and the field of the EditFieldsBinding built from
        // it.
        fun input(inputType: Int) = AppCompatEditText(context).apply {
            this.inputType = inputType
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return when (viewType) {
            4 -> {
                val root = FrameLayout(context)
                val group = RadioGroup(context)
                root.addView(group)
                RadioGroupHolder(NotifyBinding(root, group, 0))
            }
            5 -> {
                val root = FrameLayout(context)
                val group = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                root.addView(group)
                CheckboxGroupHolder(NotifyBinding(root, group, 0))
            }
            // minHeight 48 and the padding of 16 are raw pixel values, so the tap area shrinks on
            // denser screens.
            6 -> {
                val root = row()
                val title = TextView(context)
                val choice = TextView(context).apply { minHeight = 48; setPadding(16, 16, 16, 16) }
                root.addView(title)
                root.addView(choice)
                LinkHolder(ContentBinding(root, title, choice, 2))
            }
            7 -> input(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL).let {
                CurrencyInputViewHolder(EditFieldsBinding(it, it, 4))
            }
            // Types 11 and 12 share one label row and differ only in the holder: the date field
            // for 11, ButtonHolder2 for 12.
            11, 12 -> {
                val root = row()
                val label = TextView(context).apply { minHeight = 48; setPadding(16, 16, 16, 16) }
                root.addView(label)
                val binding = LinearRowBinding(root, label, 0)
                if (viewType == 11) DateFieldViewHolder(binding) else ButtonHolder2(binding)
            }
            // The children are added as name, title, image, list, action, so the cancel button
            // sits under the list, while MultiLayoutBinding takes them in another order.
            14, 19 -> {
                val root = row()
                val name = TextView(context)
                val title = TextView(context)
                val action = MaterialButton(context).apply { setText(android.R.string.cancel) }
                val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
                val image = AppCompatImageView(context).apply { setImageResource(R.drawable.ic_cloud_sync) }
                listOf(name, title, image, list, action).forEach { root.addView(it) }
                CatalogViewHolder(MultiLayoutBinding(root, name, title, action, list, image))
            }
            16 -> input(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE).let {
                EditTextHolder(EditFieldsBinding(it, it, 1), EditTextHolder.MODE_LIMITED)
            }
            18 -> {
                val root = row()
                val value = AppCompatEditText(context).apply {
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                val max = MaterialTextView(context)
                val min = MaterialTextView(context)
                val slider = Slider(context)
                // The value input comes first, then min, slider and max on screen; CounterBinding
                // takes max before min.
                listOf(value, min, slider, max).forEach { root.addView(it) }
                SliderInputHolder(CounterBinding(root, value, max, min, slider, 1))
            }
            // Types 2, 3 and 1 all get EditTextHolder and differ in input type and mode: 2 is a
            // decimal number, 3 is multi-line text, and 1 is one plain line.
            2 -> input(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL).let {
                EditTextHolder(EditFieldsBinding(it, it, 2), EditTextHolder.MODE_REQUIRED)
            }
            3 -> input(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE).let {
                EditTextHolder(EditFieldsBinding(it, it, 3), EditTextHolder.MODE_OPTIONAL)
            }
            1 -> input(InputType.TYPE_CLASS_TEXT).let {
                EditTextHolder(EditFieldsBinding(it, it, 0), EditTextHolder.MODE_PLAIN)
            }
            else -> input(InputType.TYPE_CLASS_TEXT).let { EditTextHolder(EditFieldsBinding(it, it, 4), 4) }
        }
    }

    /**
     * A holder bound while payload is still null gets no listener from this call.
     */
    override fun onBindViewHolder(holder: ControlHolder, position: Int) {
        payload?.let { holder.setListener(it) }
        // The last row's keyboard shows Done, the others Next.
        holder.pendingState = if (position == itemCount - 1) 0 else 1
        // bind runs last so that it sees the listener and pendingState just set; with three
        // controls, positions 0 and 1 get 1 and position 2 gets 0.
        holder.bind(getItem(position))
    }

    /**
     * Each recycled holder is unbound before RecyclerView hands it to another row of the same
     * type.
     */
    override fun onViewRecycled(holder: ControlHolder) {
        holder.unbind()
    }
}
