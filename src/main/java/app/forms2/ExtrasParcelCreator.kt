/*
 * Creates PickerParcelable instances when unparcelling: each read yields a new default instance,
 * and newArray returns an array whose slots are all null.
 */
package app.forms2

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable creator for [PickerParcelable]
 */
object ExtrasParcelCreator : Parcelable.Creator<PickerParcelable> {
  override fun createFromParcel(parcel: Parcel): PickerParcelable = PickerParcelable()
  override fun newArray(size: Int): Array<PickerParcelable?> = arrayOfNulls(size)
}
