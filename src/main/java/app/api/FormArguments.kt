/*
 * Parcelable set of form, sub-form, activity, capture and repeater ids; only formId is required
 * and the rest default to 0 or empty strings. The parcel constructor and writeToParcel must handle
 * the six fields in the same order, and CREATOR rebuilds instances from a parcel.
 */
package app.api

import android.os.Parcel
import android.os.Parcelable

data class FormArguments(
    val formId: Long,
    val subFormId: Long = 0,
    val activityId: Long = 0,
    val captureId: String = "",
    val repeaterGroupId: String = "",
    val repeaterSubGroupId: String = ""
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: three longs, then three
     * strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(formId)
        parcel.writeLong(subFormId)
        parcel.writeLong(activityId)
        parcel.writeString(captureId)
        parcel.writeString(repeaterGroupId)
        parcel.writeString(repeaterSubGroupId)
    }

    /** The activity the capture belongs to (0: none), under the names the capture screens read. */
    val parentId: Long get() = activityId
    val timestamp: Long get() = activityId

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Arguments(formId=$formId, subFormId=$subFormId, activityId=$activityId, captureId=$captureId, " +
            "repeaterGroupId=$repeaterGroupId, repeaterSubGroupId=$repeaterSubGroupId)"
    }

    /**
     * Named CREATOR so the Android Parcel machinery finds it when unmarshalling.
     */
    companion object CREATOR : Parcelable.Creator<FormArguments> {
        override fun createFromParcel(parcel: Parcel): FormArguments {
            return FormArguments(parcel)
        }

        override fun newArray(size: Int): Array<FormArguments?> {
            return arrayOfNulls(size)
        }
    }

}
