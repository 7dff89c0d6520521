package activities

import android.location.Location
import android.view.View
import app.ui.util.ViewUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope

/** Shows the view, or hides it (gone). */
internal fun View.setVisible(visible: Boolean) = ViewUtils.setVisibleOrGone(this, visible)

/** Moves the user's position marker of the activities map to a new fix. */
internal class LocationLambda(
    private val fragment: ActivitiesMapFragment,
    private val location: Location,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.setSelectedPosition(LatLng(location.latitude, location.longitude))
    }
}
