package app.subform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.BindingDispatcher
import app.forms.subform.SubFormFragment
import app.model3.Option
import base.BaseDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solbeno.presentation.R

/** The options sheet of a choice field, as the field keeps it. */
typealias DetailSheet = CatalogSheet

/**
 * The options of a choice field (control type 6) in a sheet: showBottomSheet hands them in with
 * [setItems]; a tapped option goes to BindingDispatcher 16, which saves it as the answer of
 * control [selectedId] of [listener] and closes the sheet.
 */
class CatalogSheet : BaseDialogFragment() {
    var listener: SubFormFragment? = null
    var selectedId: String? = null

    private var options: List<Option> = emptyList()
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val items = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OptionRows()
        }
        list = items
        // The sheet frame carries its own behavior, so showBottomSheet can expand it.
        val sheet = FrameLayout(context).apply {
            id = R.id.standard_bottom_sheet
            layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { behavior = BottomSheetBehavior<FrameLayout>() }
            addView(items)
        }
        return CoordinatorLayout(context).apply { addView(sheet) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    fun setItems(items: List<Option>) {
        options = items
        list?.adapter?.notifyDataSetChanged()
    }

    private inner class OptionRows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                minHeight = (40 * resources.displayMetrics.density).toInt()
                setPadding(32, 16, 32, 16)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val option = options[position]
            (holder.itemView as TextView).text = option.optionValue
            holder.itemView.setOnClickListener { BindingDispatcher(this@CatalogSheet, 16).invoke(option) }
        }
    }
}
