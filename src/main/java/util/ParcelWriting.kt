package util

import android.os.Parcel

/** Writes nothing: a screen handed to a dialog as its callback (app.parcel.BundleUtil). */
fun writeEmpty(parcel: Parcel?) = app.parcel.BundleUtil.write(parcel)
