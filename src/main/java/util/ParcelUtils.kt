package util

import android.os.Parcel

/** Parcels of dialog callbacks that carry no state. */
object ParcelUtils {
    /** The callback's state lives with its screen, so nothing is written. */
    fun write(parcel: Parcel) = Unit
}
