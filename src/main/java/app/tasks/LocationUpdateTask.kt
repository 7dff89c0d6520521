package app.tasks

import android.location.Location
import app.main.MapTypeSelectorFragment

/** Kind 27: the home map's camera moved; its centre becomes the screen's current position. */
class LocationUpdateTask(
    private val kind: Int,
    private val screen: MapTypeSelectorFragment,
    private val location: Location,
) : Runnable {
    override fun run() {
        if (kind == 27) screen.locationSource = location
    }
}
