/*
 * Looks up the options for a field value, expands the sheet's frame with a peek height scaled to
 * their count, then hands the options to the sheet on the main thread.
 */
package app.subform

import android.widget.FrameLayout
import app.ui.util.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showBottomSheet(value: String, sheet: CatalogSheet) {
    val items = app.model3.FieldValues.options(value).orEmpty()
    val size = items.size
    sheet.apply {
        val layout =
            dialog?.findViewById<FrameLayout>(R.id.standard_bottom_sheet)!!
        with(BottomSheetBehavior.from(layout)) {
            state = BottomSheetBehavior.STATE_EXPANDED
            // Each option adds 40 dp: three options give three times 40.dpToPx(), and no options
            // give 0.
            peekHeight = 40.dpToPx() * size
        }
        // setItems runs on the main thread whichever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            setItems(items)
        }
    }
}
