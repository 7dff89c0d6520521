package app.parcel

import android.os.Parcel

/** A live screen handed on as a dialog callback has no state that travels in a parcel: nothing is written. */
fun Parcel.checkParcel() = Unit
