/*
 * Wraps a fused location client and acts as its listener, storing each fix in lastLocation and
 * emitting it on a flow that replays the latest fix. updateInterval is the only entry point that
 * talks to the client. It starts, restarts or stops updates by comparing the requested interval
 * with the one recorded in intervalFlow. Without a location permission it does nothing at all.
 */
package app.location3

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import androidx.core.content.ContextCompat
import app.support.hasAnyOfPermissions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Clase que maneja la obtención de la ubicación del dispositivo
 * @property context : Contexto de la aplicacion
 * @property locationClient : Cliente encargado del gps
 * */
class LocationProvider(
    private val context: Context,
    private val locationClient: FusedLocationProviderClient
) : LocationListener {

    // Configuración del gps
    private var locationRequest: LocationRequest? = null

    /**
     * One fix is kept for replay and the oldest is dropped when the buffer is full, so tryEmit in
     * onLocationChanged never suspends or fails.
     */
    private val _locationFlow = MutableSharedFlow<Location>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Holds the last interval that was applied, starting at 5000 ms. updateInterval compares
     * against it to skip rebuilding the request when the interval has not changed.
     */
    private val intervalFlow = MutableStateFlow<Long>(5000L)

    /** Each location fix, the latest replayed to a new collector. */
    val locations: MutableSharedFlow<Location> get() = _locationFlow

    private val _locationEvents = MutableSharedFlow<Location>(
        replay = 1,
        extraBufferCapacity = 0,
    )

    /**
     * Placeholder at 0.0, 0.0, stamped with the construction time, until the first real fix
     * arrives. Only onLocationChanged replaces it.
     */
    var lastLocation: Location = Location("").apply {
        latitude = 0.0
        longitude = 0.0
        time = System.currentTimeMillis()
    }
        private set

    /**
     * Called by the client on the main executor for each update, and directly for the last known
     * fix. lastLocation is set before emitting, so a collector that reads it sees the same fix.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation = location
        _locationFlow.tryEmit(location)
    }

    fun requestUpdates(interval: Long) = updateInterval(interval)

    /**
     * For example, 5000 and then 10000 removes the 5000 ms subscription and requests 10000 ms. A
     * second call with 10000 changes nothing except re-emitting the recorded value.
     */
    fun updateInterval(interval: Long) {

        // Returns before touching the client or the recorded interval when neither permission is
        // granted.
        if (!context.hasAnyOfPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
            return
        }

        // Zero unsubscribes but keeps locationRequest. A later nonzero call therefore takes the
        // else branch, and because it differs from the recorded 0, it resubscribes.
        if (interval == 0L) {
            if (context.hasAnyOfPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
                locationClient.removeLocationUpdates(this@LocationProvider)
            }
            intervalFlow.tryEmit(interval)
            return
        }

        // On the first subscription, the last known location is fed through onLocationChanged so
        // that a fix exists before the first update arrives. A null result is ignored.
        if (locationRequest == null) {
            locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval).apply {
                    setMinUpdateIntervalMillis(interval)
                    setGranularity(Granularity.GRANULARITY_FINE)
                    setWaitForAccurateLocation(false)
                }.build().also {
                    locationClient.requestLocationUpdates(it, ContextCompat.getMainExecutor(context), this@LocationProvider)
                    // Obtiene la última ubicación conocida
                    locationClient.lastLocation.addOnSuccessListener { location: Location? ->
                        location?.let { known -> onLocationChanged(known) }
                    }
                }
        } else {
            if (intervalFlow.value != interval) {
                // Stops the current request before the rebuilt one is registered with the new
                // interval.
                locationClient.removeLocationUpdates(this@LocationProvider)
                locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval).apply {
                            setMinUpdateIntervalMillis(interval)
                            setGranularity(Granularity.GRANULARITY_FINE)
                            setWaitForAccurateLocation(false)
                        }.build().also {
                        locationClient.requestLocationUpdates(it, ContextCompat.getMainExecutor(context), this@LocationProvider)
                    }
            }
        }
        // Records the interval for the next comparison. This line is also reached when the
        // interval was unchanged.
        intervalFlow.tryEmit(interval)
    }
}
