package app.parcel

import android.os.Parcel

/**
 * What the screens that are handed to dialogs as their callbacks write when parcelled: nothing
 * (a screen is found again by the dialog, not rebuilt from the parcel).
 */
object BundleUtil {
    @JvmStatic
    fun write(parcel: Parcel?) = Unit
}

object ParcelUtils {
    @JvmStatic
    fun write(parcel: Parcel?) = Unit
}
