package app.navigation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.support.hasAnyOfPermissions
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The device's location for the main screen: while [locationFlow] is collected it gets the last
 * known fix and then a fix every [INTERVAL_MS] from each enabled provider. Without a location
 * permission the flow ends at once.
 */
class LocationRepository(private val context: Context) {

    @SuppressLint("MissingPermission")
    val locationFlow: Flow<Location> = callbackFlow {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (manager == null ||
            !context.hasAnyOfPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            close()
            return@callbackFlow
        }
        val listener = LocationListener { location -> trySend(location) }
        val providers = manager.getProviders(true)
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { trySend(it) }
        providers.forEach { manager.requestLocationUpdates(it, INTERVAL_MS, 0f, listener, Looper.getMainLooper()) }
        awaitClose { manager.removeUpdates(listener) }
    }

    companion object {
        const val INTERVAL_MS = 5000L
    }
}
