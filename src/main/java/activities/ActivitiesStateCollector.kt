/*
 * Handles values from the map fragment's view-model flows, with the mode fixed at construction
 * deciding how each value is unpacked. Mode 0 expects a pair of map UI items and routes: it starts
 * map setup in the view lifecycle scope and gives the items to the adapter. Any other mode expects
 * a triple of capture id, form id and activity and picks a navigation or message from the
 * activity's status.
 */
package activities

import androidx.lifecycle.lifecycleScope
import app.api.FormArguments
import com.google.android.gms.maps.model.LatLng
import detail.activityDetailArguments
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.map2.MapSetupContinuation
import model.ActivityItem
import app.activity.model.ActivityMapUi
import app.activity.model.ActivityRequest
import ui.showMessage

/**
 * Collects the map fragment's view-model flows. Mode 0 receives the activities with their
 * routes and shows them; any other mode receives a selected activity and reacts to its status.
 */
internal class ActivitiesStateCollector(
    private val owner: ActivitiesMapFragment,
    private val mode: Int,
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // These casts are unchecked, so a value of another shape throws ClassCastException
                // out of collect and ends that collection.
                val (first, second) = value as Pair<*, *>
                val activityMapUis = first as List<ActivityMapUi>
                val routes = second as List<*>
                owner.viewLifecycleOwner.lifecycleScope.launch {
                    owner.MapSetupContinuation(routes as List<Pair<*, List<LatLng>>>, activityMapUis)
                }
                // The adapter is updated right away and does not wait for the launched map setup.
                owner.mapAdapter?.i(activityMapUis)
            }
            else -> {
                val (first, second, third) = value as Triple<*, *, *>
                val captureId = first as String
                // Read as Number so that either an Int or a Long form id is accepted.
                val formId = (second as Number).toLong()
                val activity = third as ActivityRequest
                // Activities that are not ActivityItem are ignored.
                if (activity is ActivityItem) {
                    val status = activity.status
                    // Status -1 opens the detail view, 0 opens sub-forms only with a non-blank
                    // capture id and a positive form id, 1 shows a message, and any other value
                    // does nothing; for example, status 0 with form id 0 does nothing.
                    if (status != -1) {
                        if (status != 0) {
                            if (status == 1) {
                                showMessage(owner, 2132017526)
                            }
                        } else if (!captureId.isBlank() && formId > 0L) {
                            owner.mainActivity?.navigate(
                                "SubFormsView",
                                true,
                                args = FormArguments(
                                    formId = formId,
                                    activityId = activity.id,
                                    captureId = captureId
                                )
                            )
                        }
                    } else {
                        val mainActivity = owner.mainActivity
                        if (mainActivity != null && activity.status == -1) {
                            mainActivity.navigate(
                                "ActivityDetailView",
                                args = activityDetailArguments(activity.id, activity.group)
                            )
                        }
                    }
                }
            }
        }
    }
}
