package app.sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One entry of a bottom-sheet menu: id, label, icon resource (0 for none), whether it is the
 * selected one and the extras the screen passed along.
 */
@Parcelize
data class DialogItem(
    override val id: Int,
    val title: String,
    val icon: Int,
    val selected: Boolean,
    val extras: DialogExtras? = null,
) : Parcelable, dialog.DialogItem {
    /** What the entry shows. */
    override val value: Any? get() = title

    /** The chosen entry's action: its id. */
    val action: Int get() = id
}
