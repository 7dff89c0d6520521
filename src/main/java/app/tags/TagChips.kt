package app.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import app.binding.NotifyBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.solbeno.presentation.R
import ui.chip.ChipUi

/** Rows are the same chip when their ids match; their content when all fields match. */
object ChipDiffCallback : DiffUtil.ItemCallback<ChipUi>() {
    override fun areItemsTheSame(oldItem: ChipUi, newItem: ChipUi): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ChipUi, newItem: ChipUi): Boolean = oldItem == newItem
}

/** Inflates a tag chip (item_tag_chip): a frame holding the chip's check box. */
internal fun inflateTagChip(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotifyBinding {
    val root = inflater.inflate(R.layout.item_tag_chip, parent, false) as FrameLayout
    if (attachToParent) parent!!.addView(root)
    val checkBox = root.findViewById<MaterialCheckBox>(R.id.checkBox)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.checkBox))
    return NotifyBinding(root, checkBox, 14)
}

/** The check box of a tag chip binding. */
internal val NotifyBinding.checkBox: MaterialCheckBox get() = notifyView as MaterialCheckBox

/** Whether the chip is selected. */
internal var ChipUi.isSelected: Boolean
    get() = selected
    set(value) {
        selected = value
    }
