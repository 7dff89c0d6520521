package app.parcel

import android.os.Parcel

/** A screen handed on as a dialog callback keeps no state in a parcel: nothing is written. */
fun Parcel.writeNothing() = Unit
