/*
 * Holds one tag checkbox and acts as its own checked-state listener. A state change writes the
 * selection into the bound ChipUi, reports it and restyles the chip.
 */
package app.tags

import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.NotifyBinding
import com.google.android.material.checkbox.MaterialCheckBox
import ui.chip.ChipUi

class CodeTagViewHolder(
    val binding: NotifyBinding,
    private val onTagClicked: (ChipUi) -> Unit
) : RecyclerView.ViewHolder(binding.root), MaterialCheckBox.OnCheckedStateChangedListener {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Set on each bind; while it is null, state changes are ignored.
     */
    var selectedTag: ChipUi? = null

    override fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, newState: Int) {
        selectedTag?.also { ui ->
            ui.isSelected = newState == MaterialCheckBox.STATE_CHECKED
            // The tag is updated in place first, so the callback already sees the new isSelected
            // value.
            onTagClicked(ui)
            updateAppearance(ui.type, newState)
        }
    }

    /**
     * Checked chips look the same for every type. Unchecked chips use ic_tag_unchecked for type 0
     * and ic_tag_unchecked_alt otherwise; for example, unchecked type 2 gets the alt icon on
     * bg_tag_unselected.
     */
    fun updateAppearance(type: Int, newState: Int) {
        val (tint, background) = if (type == 0)
            if (newState == MaterialCheckBox.STATE_CHECKED) R.drawable.status_green to R.drawable.bg_tag_selected
            else R.drawable.ic_tag_unchecked to R.drawable.bg_tag_unselected
        else
            if (newState == MaterialCheckBox.STATE_CHECKED) R.drawable.status_green to R.drawable.bg_tag_selected
            else R.drawable.ic_tag_unchecked_alt to R.drawable.bg_tag_unselected

        binding.root.setBackgroundResource(background)
        binding.checkBox.setButtonDrawable(tint)
    }
}
