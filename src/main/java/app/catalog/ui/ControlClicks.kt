package app.catalog.ui

import androidx.lifecycle.lifecycleScope
import app.model3.BasicControl
import app.subform.CatalogSheet
import app.subform.DatePickerFragment
import app.subform.TimeBottomSheetDialog
import app.subform.showBottomSheet
import kotlinx.coroutines.launch

/**
 * A tap on a picker row of the basic-controls field (ClickRouter kinds 21 date, 22 choice from a
 * list, 23 time): opens the picker over the field, which saves the picked value as the answer of
 * [control]. Controls that may not be edited open nothing.
 */
fun onControlClick(kind: Int, control: BasicControl, holder: ControlHolder) {
    val field = holder.listener ?: return
    if (!control.isEditable) return
    val manager = field.childFragmentManager
    when (kind) {
        21 -> DatePickerFragment().apply {
            listener = field
            fieldId = control.controlId
            label = control.response
        }.show(manager, "DateBottomSheetDialog")

        23 -> TimeBottomSheetDialog().apply {
            selectedDate = control.controlId
            itemsFragment = field
        }.show(manager, "TimeBottomSheetDialog")

        22 -> {
            val sheet = CatalogSheet().apply {
                listener = field
                selectedId = control.controlId.toString()
            }
            field.detailSheet = sheet
            sheet.showNow(manager, "DetailSheet")
            field.viewLifecycleOwner.lifecycleScope.launch {
                showBottomSheet(control.configs as? String ?: "", sheet)
            }
        }
    }
}
