package app.sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One entry of a bottom-sheet menu: id, label, icon resource (0 for none), whether it is the
 * selected one and the extras the screen passed along.
 */
@Parcelize
data class DialogItem(
    val id: Int,
    val title: String,
    val icon: Int,
    val selected: Boolean,
    val extras: DialogExtras? = null,
) : Parcelable {
    /** The chosen entry's action: its id. */
    val action: Int get() = id
}
