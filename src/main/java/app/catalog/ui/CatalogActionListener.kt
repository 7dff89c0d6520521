/*
 * Handles clicks on the two action views of a catalog row held by a CatalogViewHolder. Both
 * secondary constructors take the same two types, so the argument order alone picks the mode:
 * (item, holder) gives mode 0 and (holder, item) gives mode 1. In mode 0, an editable item
 * launches saveItemNameContinuation on the IO dispatcher and the title changes at once. In mode 1,
 * itemFilterContinuation is launched with the control id. When the holder's listener is null,
 * nothing is launched, though mode 0 still updates the title.
 */
package app.catalog.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.forms.subform.itemFilterContinuation
import app.forms.subform.saveItemNameContinuation
import app.model3.BasicControl
import app.model3.CatalogConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listener de acciones para las opciones dentro de un [CatalogViewHolder].
 * @param fragment Vista principal del catálogo.
 * @param item Control del catálogo que corresponde a la vista.
 */
class CatalogActionListener private constructor(
    private val mode: Int,
    private val fragment: CatalogViewHolder,
    private val item: BasicControl
) : View.OnClickListener {

    /**
     * Mode 1, the filter action; CatalogViewHolder attaches this one to actionView.
     */
    constructor(fragment: CatalogViewHolder, item: BasicControl)
            : this(1, fragment, item)

    /**
     * Mode 0, the save action; CatalogViewHolder attaches this one to imageView.
     */
    constructor(item: BasicControl, fragment: CatalogViewHolder)
            : this(0, fragment, item)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // A non-editable item returns here, so neither the save nor the title change below
                // happens.
                if (!item.isEditable) return
                fragment.listener
                    ?.also { target ->
                        val idTable = (item.configs as CatalogConfig).mainId
                        // The work is bound to the fragment's view lifecycle, so it is cancelled
                        // if that view is destroyed; the click returns without waiting, so the
                        // title below is set before the save finishes.
                        target.viewLifecycleOwner.lifecycleScope
                            .launch(Dispatchers.IO) {
                                target.saveItemNameContinuation(
                                    item.controlId,
                                    idTable
                                )
                            }
                    }

                // Actualiza el título con el estatus de la solicitud.
                val viewBinding = fragment.binding
                // This text and background stay until updateStatus runs again for this holder,
                // which rewrites both from the CatalogConfig status.
                val txtTitle = viewBinding.titleView as TextView
                txtTitle.text = view.context.getString(
                    R.string.status_title_add_item_approval
                )
                txtTitle.setBackgroundResource(R.drawable.bg_title_item_action)
            }

            else -> {
                // Unlike mode 0, this branch does not check isEditable.
                fragment.listener?.also { target ->
                    val idItem = item.controlId
                    target.viewLifecycleOwner.lifecycleScope
                        .launch(Dispatchers.IO) {
                            target.itemFilterContinuation(idItem)
                        }
                }
            }
        }
    }
}
