package app.support

import android.os.Parcel

/** What the map screen writes when parcelled as a dialog callback: nothing (app.parcel.BundleUtil). */
object ParcelHelper {
    @JvmStatic
    fun write(parcel: Parcel?) = app.parcel.BundleUtil.write(parcel)
}
