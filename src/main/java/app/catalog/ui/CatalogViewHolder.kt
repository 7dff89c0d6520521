/*
 * Shows one catalog control: its name, a status title, an action button and a list of options
 * drawn by an OptionAdapter. bind reads the CatalogConfig from the control and attaches a save and
 * a filter CatalogActionListener. It then decides whether the adapter gets the listener, submits
 * the options and calls updateStatus to set the title from the status. The listener set by
 * setListener is read by the action listeners and the adapter, so it must be set before bind for
 * the adapter to get it; unbind clears it.
 */
package app.catalog.ui

import app.binding.MultiLayoutBinding
import app.forms.subform.SubFormFragment
import app.model3.BasicControl
import app.model3.CatalogConfig
import app.model3.CaptureGroup
import app.options.OptionAdapter
import app.options.OptionDiffCallback
import app.ui.util.ViewUtils
import android.widget.TextView

/**
 * Vista de un control para un CATÁLOGO.
 * @param binding Vista base seleccionada.
 */
class CatalogViewHolder(
    val binding: MultiLayoutBinding
) : ControlHolder(binding) {

    /**
     * One adapter lives for the whole holder and is reused on every bind, so submitList compares
     * each new option list with the previous one.
     */
    private val adapter = OptionAdapter(OptionDiffCallback.CATALOG_DATA_SOURCE)

    /**
     * The list size varies with the options, and the item animator is removed so list updates are
     * not animated.
     */
    init {
        (binding.listView as androidx.recyclerview.widget.RecyclerView).apply {
            setHasFixedSize(false)
            adapter = this@CatalogViewHolder.adapter
            itemAnimator = null
        }
    }

    override fun setListener(listener: SubFormFragment) {
        this.listener = listener
    }

    override fun bind(control: BasicControl) {
        val catalogConfig = control.configs as CatalogConfig
        (binding.contentView as TextView).text = catalogConfig.catalogName

        (binding.titleView as TextView).text = catalogConfig.message

        // The adapter receives the control id as selectedId and the required flag as showDetails
        // before the list is submitted.
        adapter.selectedId = control.controlId

        adapter.showDetails = control.isRequired

        // Argument order matters: (control, this) builds the save listener, while (this, control)
        // below builds the filter listener.
        binding.imageView.setOnClickListener(CatalogActionListener(control, this))

        val actionView = binding.actionView
        actionView.setOnClickListener(CatalogActionListener(this, control))
        // The action button is shown only when at least one option has a non-blank value; an empty
        // option list or all-blank values make it invisible.
        val hasButton = catalogConfig.optionList.find {
            it.value.isNotBlank()
        } != null
        ViewUtils.setVisibleOrInvisible(actionView, hasButton)

        // For a non-editable control the adapter listener is cleared here, but updateStatus still
        // sets it for NoFilters.
        if (control.isEditable) {
            adapter.listener = listener
        } else {
            adapter.listener = null
        }
        // updateStatus runs last because its NoFilters and DataVisible cases set adapter.listener
        // again, overriding the editability choice made above.
        adapter.submitList(catalogConfig.optionList)
        updateStatus(catalogConfig)
    }

    /**
     * The action view is hidden as gone here, and bind sets it visible or invisible again. With
     * listener cleared, a later click on this holder's action listeners launches nothing.
     */
    override fun unbind() {
        ViewUtils.hideGone(binding.actionView)
        listener = null
    }

    /**
     * Can be called apart from bind to refresh the title after a status change. The title text is
     * first reset to the config message, and only NoFilters and DataVisible replace it with fixed
     * strings. For example, a non-editable control with status NoFilters still ends with the
     * adapter listener set.
     */
    fun updateStatus(catalogConfig: CatalogConfig) {
        val txtTitle = binding.titleView as TextView
        txtTitle.text = catalogConfig.message
        adapter.syncState = catalogConfig.status
        when (catalogConfig.status) {
            CaptureGroup.InformationFailed -> {
                txtTitle.setBackgroundResource(
                    R.drawable.bg_title_item_info
                )
            }

            CaptureGroup.FormCorrect -> {
                txtTitle.setBackgroundResource(
                    R.drawable.bg_title_item_complete
                )
            }

            CaptureGroup.RequestToAdd -> {
                txtTitle.setBackgroundResource(
                    R.drawable.bg_title_item_action
                )
            }

            CaptureGroup.SelectEntry -> {
                txtTitle.setBackgroundResource(
                    R.drawable.bg_title_item_warning
                )
            }

            CaptureGroup.NoFilters -> {
                adapter.listener = listener
                // If the context lookup yields null, the title is set to an empty string.
                txtTitle.text = binding.root.context?.getString(
                    R.string.status_title_add_item
                ) ?: ""
                txtTitle.setBackgroundResource(
                    R.drawable.bg_title_item_info
                )
            }

            CaptureGroup.DataVisible -> {
                adapter.listener = null
                txtTitle.text = binding.root.context?.getString(
                    R.string.status_title_added_items
                ) ?: ""
                txtTitle.setBackgroundResource(
                    R.drawable.bg_title_item_complete
                )
            }
        }
    }

    companion object {
        /** Posición por defecto. */
        const val DEFAULT_INDEX = 0
    }
}
