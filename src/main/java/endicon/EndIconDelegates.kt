package endicon

import android.widget.AutoCompleteTextView

// The end-icon delegates of a text field that TaskRunnable kinds 26 and 27 post to (material's
// clear-text and dropdown delegates are package-private in material 1.12.0).

/** Kind 26: shows the clear icon animated. */
interface ClearIconDelegate {
    fun animateIcon(show: Boolean)
}

/** Kind 27: follows whether the dropdown's popup shows. */
interface DropdownIconDelegate {
    val autoCompleteView: AutoCompleteTextView
    var popupDirty: Boolean

    fun setIconChecked(checked: Boolean)
}
