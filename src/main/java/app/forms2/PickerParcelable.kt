package app.forms2

import android.os.Parcel
import android.os.Parcelable

/** The extras of a picker dialog: it carries no values, so its parcel is empty. */
class PickerParcelable : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickerParcelable> = ExtrasParcelCreator
    }
}
