package app.action

import C.d_2
import C.q_2
import F2.F_2
import L1.M_2
import L1.a0_2
import L1.c0_2
import android.view.View
import app.activity.detail.ActivityDetailFragment
import app.activity.detail.OpenActivityFormsAction
import app.activity.model.ActivityDetailUi
import app.activity.model.LocationUi
import app.binding.FormBinding
import app.binding.MapBinding
import app.camera.databinding.CameraBinding
import app.data.dao.CapturedFormDaoImpl
import app.dialog.DialogConfig
import app.dialog.DialogOption
import app.forms.FormsFragment
import app.map.FolioMapFragment
import app.navigation.Navigator
import app.status.CaptureState
import app.support.AppUtils
import app.ui.DialogHelper
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.solbeno.camera.model.CameraInfo
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.presentation.MainActivity
import kotlinx.coroutines.Deferred
import converters.FormStatusConverter
import com.google.android.gms.maps.model.MarkerOptions
import com.solbeno.presentation.R

/**
 * Kind selects the branch. owner, arg and extra are cast to what that branch expects, so a
 * mismatch throws ClassCastException.
 */
class ActionHandler(
    val owner: Any?,
    val arg: Any?,
    val extra: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // Shows the camera label and controls once the camera is open
            0 -> {
                val state = value as d_2
                val screen = owner as CameraScreen
                val cameraInfo = arg as CameraInfo
                val binding = extra as CameraBinding
                println("cam_x $state")
                // Only OPEN changes anything. Other states leave the label and controls as they
                // are.
                when (state.type) {
                    q_2.OPEN -> {
                        screen.updateShutterState(cameraInfo)
                        val label = binding.aspectRatioLabel
                        // The label text comes from its tag. If there is no tag, the text becomes
                        // null.
                        label.text = label.tag?.toString()
                        binding.controlsLayout.visibility = View.VISIBLE
                    }

                    else -> {}
                }
                Unit
            }
            1 -> {
                val builder = value as N1.e_2
                val settings = owner as M_2
                builder.d = settings.d
                builder.g(settings.f)
                builder.M = arg as y3.g_2
                val key = P2.o_2.d
                builder.L = (extra as S2.b_2).f(key) as P2.d_2
                Unit
            }
            // Falls back to the global region when none is set
            2 -> {
                val builder = value as Z1.e_2
                val settings = owner as a0_2
                // Unlike kind 3, a null settings.c falls back to "aws-global" instead of staying
                // unset.
                builder.d = settings.c ?: "aws-global"
                builder.f = settings.a
                builder.g(settings.d)
                builder.Q = arg as y3.g_2
                val key = P2.o_2.d
                builder.M = (extra as S2.b_2).f(key) as P2.d_2
                Unit
            }
            3 -> {
                val builder = value as Z1.e_2
                val settings = owner as c0_2
                builder.d = settings.b
                builder.g(settings.d)
                builder.Q = arg as y3.g_2
                val key = P2.o_2.d
                builder.M = (extra as S2.b_2).f(key) as P2.d_2
                Unit
            }
            // Status badge text and background for each capture state
            4 -> {
                val binding = value as FormBinding
                val statusText = binding.statusText
                // This text stays for states 0 to 3. States 4 and 5 overwrite it with their own
                // string.
                statusText.text = owner as String
                val state = (arg as CaptureState).ordinal
                val fragment = extra as FormsFragment
                // The match is on ordinals, so reordering or inserting CaptureState constants
                // silently changes which badge each state gets. An ordinal above 5 throws.
                when (state) {
                    4 -> {
                        statusText.text = fragment.getString(2132017786)
                        statusText.setBackgroundResource(2131230880)
                    }

                    5 -> {
                        statusText.text = fragment.getString(2132017808)
                        statusText.setBackgroundResource(2131230878)
                    }

                    0 -> statusText.setBackgroundResource(2131230880)
                    2 -> statusText.setBackgroundResource(2131230881)
                    1 -> statusText.setBackgroundResource(2131230878)
                    3 -> statusText.setBackgroundResource(2131230879)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            // Updates the status of a captured form and returns the changed row count
            5 -> {
                val dao = owner as CapturedFormDaoImpl
                val status = arg as FormStatus
                val captureId = extra as String
                val connection = value as v1.a_2
                // Placeholders bind 1-based in SQL order: the status first, then the captureId.
                val statement = connection.prepare("UPDATE CapturedForm SET status = ? WHERE captureId= ?")
                try {
                    statement.bindText(1, FormStatusConverter.toDbValue(status))
                    statement.bindText(2, captureId)
                    // The statement is executed before the connection is read. The finally block
                    // closes the statement even if execution or that read throws.
                    statement.step()
                    t6.b_2.l(connection)
                } finally {
                    statement.close()
                }
            }
            6 -> {
                val completionSource = extra as TaskCompletionSource<*>
                val error = value as Throwable?
                completeTask(owner as CancellationTokenSource?, arg as Deferred<*>, completionSource, error)
            }
            // Places the user and folio markers and fits the camera to both
            7 -> {
                val binding = value as MapBinding
                val fragment = owner as FolioMapFragment
                val googleMap = fragment.googleMap
                if (googleMap != null) {
                    val userMarker = fragment.startMarker
                    val location = arg as LatLng
                    // Existing markers are moved rather than re-added, so repeated calls keep one
                    // user marker and one folio marker.
                    if (userMarker != null) {
                        userMarker.position = location
                    } else {
                        val markerOptions = MarkerOptions()
                        markerOptions.icon(AppUtils.markerIcon(fragment.context, 2131231019))
                        markerOptions.position(location)
                        fragment.startMarker = googleMap.addMarker(markerOptions)
                    }
                    val folioMarker = fragment.endMarker
                    val location2 = extra as LatLng
                    if (folioMarker != null) {
                        folioMarker.position = location2
                    } else {
                        val markerOptions = MarkerOptions()
                        markerOptions.icon(AppUtils.markerIcon(fragment.context, 2131231016))
                        markerOptions.position(location2)
                        fragment.endMarker = googleMap.addMarker(markerOptions)
                    }
                    // The bounds cover both points whatever their order.
                    val locationBuilder = LatLngBounds.builder()
                    locationBuilder.include(location)
                    locationBuilder.include(location2)
                    val bounds = locationBuilder.build()
                    // Great-circle distance between both points in miles
                    val longitudeDelta = location.longitude - location2.longitude
                    val latitude1 = location.latitude * 3.141592653589793 / 180.0
                    val sin1 = Math.sin(latitude1)
                    val latitude2 = location2.latitude * 3.141592653589793 / 180.0
                    val sinProduct = Math.sin(latitude2) * sin1
                    val cos1 = Math.cos(latitude1)
                    val cosProduct = Math.cos(latitude2) * cos1
                    // Spherical law of cosines: acos(sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ) in
                    // degrees, times 69.09 miles per degree. Two equator points 1° of longitude
                    // apart give 69.09. Identical points give 0.
                    val distance =
                        Math.acos(Math.cos(longitudeDelta * 3.141592653589793 / 180.0) * cosProduct + sinProduct) *
                            180.0 / 3.141592653589793 * 69.09
                    // Before layout this width is 0, which makes the computed value 0.
                    val width = binding.container.width
                    // Points more than 100 miles apart use the larger divisor. With a width of
                    // 1080, that gives 251 instead of 385.
                    val divisor = if (distance > 100.0) 4.3 else 2.8
                    googleMap.animateCamera(F_2.m(bounds, (width / divisor).toInt()))
                }
                Unit
            }
            // Adds a map fragment centred on the folio location
            8 -> {
                value as MapBinding
                val locationUi = owner as LocationUi?
                if (locationUi != null) {
                    val p = AppUtils.toLatLng(locationUi)
                    val fragment = arg as FolioMapFragment
                    val options = GoogleMapOptions()
                    val folioLocation = extra as LatLng
                    // Arguments in order are target, zoom 18, tilt 0 and bearing 0.
                    options.camera(CameraPosition(folioLocation, 18f, 0f, 0f))
                    val boundsBuilder = LatLngBounds.builder()
                    boundsBuilder.include(folioLocation)
                    boundsBuilder.include(p)
                    // These bounds span both the folio and the location point.
                    options.latLngBoundsForCameraTarget(boundsBuilder.build())
                    val mapFragment = SupportMapFragment.newInstance(options)
                    // The map is added only when none of these checks holds. Otherwise nothing is
                    // added and this call does not retry.
                    if (!fragment.childFragmentManager.isStateSaved &&
                        !fragment.childFragmentManager.isDestroyed &&
                        !mapFragment.isStateSaved &&
                        !fragment.isStateSaved
                    ) {
                        fragment.childFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit()
                        mapFragment.getMapAsync(fragment)
                    }
                }
                Unit
            }
            // Without forms a dialog is shown, otherwise the activity's forms view opens
            else -> {
                val activity = value as MainActivity
                // Only the emptiness of this list decides which branch runs. Its elements are
                // never read.
                val empty = (owner as List<*>).isEmpty()
                val activityDetail = extra as ActivityDetailUi
                if (empty) {
                    val id = activityDetail.id
                    val fragment = arg as ActivityDetailFragment
                    val openForms = OpenActivityFormsAction(fragment, id)
                    // The dialog carries a single option, which opens the activity's forms for
                    // this id.
                    val items = AppUtils.singleItemList(DialogOption(R.string.activity_open_forms, callback = openForms))
                    DialogHelper.show(fragment, DialogConfig(2132017796, 2132017538, false, true, items, 2))
                } else {
                    Navigator.navigate(activity, "ActivityFormsViews", false, activityDetail.id, 6)
                }
                Unit
            }
        }
}
