/*
 * Shows ChipUi tags as checkbox chips, with list updates diffed through ChipDiffCallback. Binding
 * copies each tag's selection into the checkbox and lets the holder style it. The holder becomes a
 * checked-state listener only when multiSelect is true. Recycling detaches that listener and
 * resets the chip to unchecked.
 */
package app.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.R
import com.google.android.material.checkbox.MaterialCheckBox
import ui.chip.ChipUi

class CodeTagAdapter(
    private val multiSelect: Boolean,
    private val onTagClicked: (ChipUi) -> Unit
) : ListAdapter<ChipUi, CodeTagViewHolder>(ChipDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeTagViewHolder {
        return CodeTagViewHolder(
            inflateTagChip(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onTagClicked
        )
    }

    override fun onBindViewHolder(holder: CodeTagViewHolder, position: Int) {
        getItem(position)?.let {
            holder.selectedTag = it
            holder.binding.checkBox.apply {
                text = it.value
                checkedState = if (it.isSelected) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
                holder.updateAppearance(it.type, checkedState)
                // Without multiSelect no listener is attached, so toggling the box never updates
                // the tag or calls onTagClicked.
                if (multiSelect) addOnCheckedStateChangedListener(holder)
            }
        }
    }

    /**
     * The listener is removed before the state is reset, so the reset cannot mark the bound tag
     * unselected and report it through onTagClicked.
     */
    override fun onViewRecycled(holder: CodeTagViewHolder) {
        holder.binding.checkBox.apply {
            removeOnCheckedStateChangedListener(holder)
            checkedState = MaterialCheckBox.STATE_UNCHECKED
        }
        holder.binding.root.setBackgroundResource(R.drawable.bg_tag_unselected)
    }
}
