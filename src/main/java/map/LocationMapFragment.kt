/*
 * Shows a map screen from which the point under the map camera is sent, with a typed instruction,
 * as a "PI" command over the socket service. bindContent attaches the map child fragment and wires
 * two buttons. The locate button runs requestLocationSettings. With permissions and location on,
 * it shows a waiting dialog, sends the command on the IO dispatcher, then updates that dialog on
 * the main thread from the numeric result. With location off, it starts a settings check, and this
 * fragment receives the outcome through its own onSuccess, onFailure and onCanceled. initServices
 * must fill the lateinit services before any of these paths run.
 */
package map

import B0.s_2
import android.Manifest
import android.app.ActivityOptions
import android.app.Notification
import android.app.PendingIntent
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.lifecycleScope
import app.di.ContextUtils
import app.dialogs.DialogHelper
import app.dialogs.model.DialogAction
import app.dialogs.model.DialogConfig
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.location3.LocationProvider
import app.logging.Logger
import app.map2.BaseMapFragment
import Bd.NavigationRequest
import app.notification.NotificationHelper
import app.socket.CommandSender
import app.support.ParcelHelper
import app.support.PermissionUtils
import app.ui.util.FragmentHelper
import app.util.ErrorLogger
import app.util.LocationConversions
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.PoiViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Locale

class LocationMapFragment :
    BaseMapFragment<PoiViewBinding>(),
    DialogCallbacks,
    OnSuccessListener<LocationSettingsResponse>,
    OnFailureListener,
    OnCanceledListener {

    /**
     * Set only in initServices; reading any of these three lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var socketService: CommandSender
    lateinit var locationService: LocationProvider
    lateinit var notify: NotificationHelper

    override fun onLocationSkipped() {
    }

    override fun onLocationUpdate(location: Location) {
        // Each location update recenters the map on the converted position, which moves the camera
        // target that requestLocationSettings later sends.
        moveToPosition(LocationConversions.toMapPosition(location))
    }

    /**
     * Passes the inflater as a function reference, so its (inflater, parent, attachToParent)
     * parameters define the binding factory's shape.
     */
    override fun getBindingInflater() =
        PoiViewBindingInflater::inflate

    override fun bindContent() {

        // When binding is null, nothing is attached or wired.
        binding?.apply {
            app?.notifyAppState("Foreground")
            // geocoder becomes null when the fragment has no context.
            geocoder = context?.run {
                Geocoder(this, Locale.getDefault())
            }
            // The nullable cast lets a null result skip the whole attachment block instead of
            // throwing.
            val supportMap = FragmentHelper.createFragmentForRoute(
                this@LocationMapFragment,
                "MapFragX"
            ) as SupportMapFragment?
            supportMap?.run {
                val fragmentManager = this@LocationMapFragment.childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Uses the same "MapFragX" tag the helper was given, and places the map in the
                // gmap_poi container of the child fragment manager.
                transaction.replace(
                    R.id.gmap_poi,
                    this, "MapFragX"
                )
                transaction.commit()
                // This fragment is passed as the map-ready callback, a role it gets from
                // BaseMapFragment because no such interface is declared here.
                getMapAsync(this@LocationMapFragment)

            }
            poiLocateMe.setOnClickListener {
                requestLocationSettings(this)
            }

            icGps.setOnClickListener {
                goBack()
            }
        }
    }

    /**
     * Chooses among three outcomes: an error dialog when there is no context or permission check
     * fails, the send flow when location is enabled, and a settings check otherwise.
     */
    private fun requestLocationSettings(binding: PoiViewBinding) {
        val context = context
        if (context != null && PermissionUtils.hasPermissions(
                context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (PermissionUtils.isLocationEnabled(this)) {
                // Location is enabled: send the pin at the camera position
                val lat: Double = currentLatitude()
                val lng: Double = currentLongitude()
                // A camera at exactly (0.0, 0.0) counts as having no position, so nothing is sent
                // and an error is shown. These values only gate the send; the coordinates sent
                // come from the camera target below.
                if (lat == 0.0 && lng == 0.0) {
                    ErrorLogger.showError(
                        this,
                        R.string.error_alertdialog_messageFailed_position
                    )
                } else {
                    // Read on the main thread and captured before the coroutine starts, so edits
                    // made while sending do not change the sent text.
                    val instruction = binding.poiPinText.inputText()
                    binding.poiLocateMe.setText(R.string.map_send_poi_text)
                    // A single OK action with this fragment as callback, so pressing it reaches
                    // onDialogAction, which dismisses the dialog.
                    val actions = listOf(
                        DialogAction(
                            R.string.action_ok,
                            0,
                            2130969720,
                            this
                        )
                    )
                    // Opened with no actions as the waiting state; the same dialog object is later
                    // switched to a result through showResult.
                    val alertDlg = DialogHelper.show(
                        this,
                        DialogConfig(
                            R.string.al_send_POI_header,
                            R.string.al_send_POI_message_waiting,
                            false, false,
                            emptyList()
                        )
                            .let {
                                it
                            }
                    )
                    // When googleMap or its camera position is null, no command is sent and the
                    // button keeps its sending label.
                    val latLng = googleMap?.cameraPosition?.target
                    if (latLng != null) {
                        latLng.let {
                            // Tied to the view lifecycle, so destroying the view cancels the
                            // coroutine before it touches the binding again.
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                // The result is cast to Number; any other type throws
                                // ClassCastException inside this coroutine.
                                val pinInfo = socketService.sendCommand(
                                    "PI", it.latitude, it.longitude, instruction
                                ) as Number
                                // Holds the waiting dialog for one extra second before the result
                                // is shown.
                                delay(1000)
                                withContext(Dispatchers.Main) {
                                    binding.poiLocateMe.setText(R.string.map_current_pin_loc)
                                    // Result 0 clears the text, shows the success dialog and posts
                                    // notification 7777. Result 1 shows failure with code 1.
                                    // Result 2 shows the same failure texts with code 3. Any other
                                    // value matches no branch, so the dialog is not updated.
                                    when (pinInfo.toInt()) {
                                        0 -> {
                                            binding.poiPinText.setText("")
                                            alertDlg.showResult(
                                                0,
                                                R.string.alertDialog_sendPOIExit_title,
                                                R.string.alertDialog_sendPOIExit_message,
                                                actions
                                            )
                                            val notification: Notification? =
                                                notify.buildNotification(
                                                    title = notify.getLocalizedString(
                                                        R.string.notification_title
                                                    ),
                                                    text = notify.getLocalizedString(
                                                        R.string.alertDialog_sendPOIExit_message
                                                    ),
                                                    largeIconRes = R.drawable.ic_sos,
                                                    pendingIntent = null,
                                                    channelId = "EvidenceEventsChanges"
                                                )
                                            // A null notification is skipped and nothing is
                                            // posted.
                                            notification?.run {
                                                notify.showNotification(7777, this)
                                            }
                                        }

                                        1 -> {
                                            alertDlg.showResult(
                                                1,
                                                R.string.alertDialog_sendPOI_title_fail,
                                                R.string.alertDialog_sendPOI_message_failed,
                                                actions
                                            )
                                        }

                                        2 -> {
                                            alertDlg.showResult(
                                                3,
                                                R.string.alertDialog_sendPOI_title_fail,
                                                R.string.alertDialog_sendPOI_message_failed,
                                                actions
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Builds a high-accuracy request with a 5000 ms interval. setAlwaysShow(true) asks
                // Play services to always present the enable-location prompt.
                val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000)
                    .build()
                val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                val locationSettingsRequest: LocationSettingsRequest =
                    builder.setAlwaysShow(true).build()
                val activity = activity
                // Without an activity no check is started, so the tap does nothing.
                if (activity != null) {
                    val settingsManager = LocationServices.getSettingsClient(activity)
                    // The fragment itself listens for all three task outcomes.
                    settingsManager.checkLocationSettings(locationSettingsRequest)
                        .addOnSuccessListener(this)
                        .addOnFailureListener(this)
                        .addOnCanceledListener(this)
                }
            }
        } else {
            ErrorLogger.showError(
                this,
                R.string.error_alertdialog_messageFailed_permissions
            )
        }
    }

    /**
     * Builds a fragment component and pulls three singletons from it. This must run before any
     * button handler or settings callback uses the services.
     */
    override fun initServices() {
        val component = ContextUtils
            .entryPoint(this).fragmentComponentBuilder().build()

        this.dependencies = component.dependencies()
        this.socketService = component.singletonComponent.socketServiceProvider.get()
        this.locationService = component.singletonComponent.locationServiceProvider.get()
        this.notify = component.singletonComponent.notifyProvider.get()
    }

    /**
     * Parcel writing is delegated wholly to ParcelHelper.write, which receives only the
     * destination parcel and no fragment state.
     */
    override fun describeContents(): Int = 0
    override fun onDialogAction(dialog: AlertDialogFragment, action: Int, data: Any?) {
        // Every action of every dialog only dismisses that dialog.
        dialog.dismissDialog()
    }

    override fun goBack() {
        val fragmentManager = parentFragmentManager
        // Pops the parent back stack when it has entries; otherwise it navigates with request 28.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        }
        else {
            navigate(NavigationRequest(28))
        }
    }

    override fun onCanceled() {
    }

    /**
     * Only ResolvableApiException is handled; any other failure is ignored without feedback.
     */
    override fun onFailure(e: Exception) {
        //when it fails, prompt user for location settings changes.
        if (e is ResolvableApiException) {
            try {
                // Show the resolution dialog for the location settings.
                val activity = activity
                if (activity != null) {
                    val status = e.status
                    if (status.hasResolution()) {
                        // From API 34 the options bundle is built from ActivityOptions.makeBasic()
                        // through s_2.a; older versions pass null.
                        val bundleOfOptions: Bundle? = if (Build.VERSION.SDK_INT >= 34) {
                            s_2.a(ActivityOptions.makeBasic()).toBundle()
                        } else {
                            null
                        }
                        // checkNotNull throws if the resolution is null. The catch below logs
                        // that, as it does any launch error.
                        val pendingIntent: PendingIntent = Preconditions.checkNotNull(status.resolution)
                        // Launched through the activity, so the result reaches the activity's
                        // onActivityResult with request code 153, not this fragment.
                        activity.startIntentSenderForResult(
                            pendingIntent.intentSender, 153, null, 0, 0, 0,
                            bundleOfOptions
                        )
                    }
                }
            } catch (sendEx: Exception) {
                Logger.log(sendEx)
            }
        }
    }

    override fun onSuccess(r: LocationSettingsResponse) {
        // Location settings are satisfied, so the provider's update interval is set to 50000 ms.
        locationService.updateInterval(50000L)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelHelper.write(dest)
    }
}
