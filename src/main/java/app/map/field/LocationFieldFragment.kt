/*
 * Edits a map-location form field: the user picks a point on a map, adds observation text, and the
 * result is saved as a payload with a map snapshot image. Coordinate callbacks update latitude and
 * longitude, then move a single marker and the camera. getPhotoInfo joins the payload tagged on
 * the root view with the current text and coordinates, and the status checks read from it.
 * refreshData takes a fresh snapshot, saves it as an image and returns the updated payload. A
 * latitude and longitude that are both 0.0 mean no location has been chosen.
 */
package app.map.field

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.RemoteException
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.R
import app.binding.FieldBinding
import app.api.FormEvent
import app.media.MediaUtils
import app.poi.payload.PoiPayload
import app.support.hasLocationPermissions
import app.support.isLocationEnabled
import app.support.newLatLngZoom
import app.util.Checks
import app.util.showError
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import map.bridge.MapHandle
import map.bridge.MapListenerStub
import map.bridge.MapLoadedCallback
import map.marker.MapMarker
import map.marker.MarkerOptions
import ui.fragments.SubFormFragment

class LocationFieldFragment : SubFormFragment<FieldBinding>(FieldBinding::inflate), View.OnFocusChangeListener, TextWatcher, MapLoadedCallback {

    /**
     * Created on the first animateCamera call and moved on later calls, so the map shows only one
     * marker.
     */
    private var marker: MapMarker? = null
    internal var map: MapHandle? = null

    /**
     * Set on any text edit, reported by isReady, and reset only in onDestroyView.
     */
    private var textChanged = false

    /**
     * Hold the first position passed to animateCamera and are not overwritten until onDestroyView
     * clears them.
     */
    private var firstLongitude: Double? = null
    private var firstLatitude: Double? = null
    /**
     * Not reset in onDestroyView, so a chosen location survives when the view is recreated.
     */
    private var longitude = 0.0
    private var latitude = 0.0

    /**
     * Filled by the map snapshot callback; it is recycled before being cleared so the bitmap
     * memory is released.
     */
    internal var snapshot: Bitmap? = null

    /**
     * If there is no context, no location permission or location is turned off, this shows an
     * error and returns before the text watcher is attached, so isReady stays false.
     */
    override fun setupViews() {
        val binding = (binding ?: return) as FieldBinding
        val ctx = context ?: run {
            showError(R.string.error_location)
            return
        }
        if (!hasLocationPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showError(R.string.error_location)
            return
        }
        if (!isLocationEnabled()) {
            showError(R.string.error_location_disabled)
            return
        }
        reloadPhoto()
        binding.input.addTextChangedListener(this)
    }

    override suspend fun loadInitial(): Boolean {
        val ctx = context
        if (ctx == null || !hasLocationPermissions(ctx, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) || !isLocationEnabled()
        ) return false

        val info = getPhotoInfo() ?: return false
        // For example, blank text with latitude 0.0 and longitude 12.5 gives true, because only
        // both coordinates at 0.0 count as empty.
        return !info.observations.isBlank() || (info.latitude != 0.0 || info.longitude != 0.0)
    }

    override suspend fun loadMore(): SubFormStatus {
        val info = getPhotoInfo() ?: return SubFormStatus.UNKNOWN
        // An optional field is OPTIONAL with no location and COMPLETE with one; a required field
        // reads the payload again and is INCOMPLETE if that read fails or has no location.
        return if (!info.isRequired) {
            if (info.latitude == 0.0 && info.longitude == 0.0) {
                SubFormStatus.OPTIONAL
            } else {
                SubFormStatus.COMPLETE
            }
        } else {
            val newInfo = getPhotoInfo() ?: return SubFormStatus.INCOMPLETE
            if (!newInfo.isRequired || (newInfo.latitude == 0.0 && newInfo.longitude == 0.0)) {
                SubFormStatus.INCOMPLETE
            } else {
                SubFormStatus.COMPLETE
            }
        }
    }

    override fun getLayoutId(): Int = 6

    override suspend fun refreshData(): PoiPayload? {
        snapshot?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        snapshot = null
        // With no location, this drops the cached location media on the main thread and returns
        // null without saving an image.
        if (latitude == 0.0 && longitude == 0.0) {
            withContext(Dispatchers.Main) {
                sendToQueue(R.id.remove_media_cache, bundleOf(FormMediaCaptureKeys.MEDIA to CaptureType.TYPE_LOCATION))
                refresh()
            }
            return null
        }
        map?.let { handle ->
            // Requests a snapshot of the map; the callback is this fragment
            handle.snapshot { snapshot = it }
        }
        // If there is no map handle, no snapshot is requested, so this wait runs until its timeout
        // and snapshot stays null.
        waitForBitmap()
        val binding = binding as FieldBinding? ?: return null
        val info = binding.root.getTag(R.id.view_holder) as? PoiPayload ?: return null
        // Without a context no image is saved and imgPreviewURL holds the string form of
        // Uri.EMPTY.
        val file = context?.let {
            MediaUtils.saveLocationImage(it, snapshot, info.captureId)
        } ?: Uri.EMPTY
        return info.copy(
            observations = binding.input.text.toString(),
            imgPreviewURL = file.toString(),
            latitude = latitude,
            longitude = longitude
        )
    }

    override fun onMapLoaded() {
        withBinding { root.invalidate() }
    }

    // Waits up to three seconds for the map snapshot to arrive
    suspend fun waitForBitmap() {
        // After one yield it polls the snapshot field until it is set or 3000 ms have passed, and
        // returns either way.
        yield()
        val start = System.currentTimeMillis()
        while (snapshot == null && System.currentTimeMillis() - start < 3000) {
        }
    }

    /**
     * The argument becomes the new latitude; because of also, moveToLocation runs while the
     * latitude field still holds the old value.
     */
    override fun onZoomChanged(radius: Double) = moveToLocation(LatLng(radius, longitude)).also {
        latitude = radius
    }

    /**
     * The argument becomes the new longitude, written only after moveToLocation has run.
     */
    override fun onRadiusChanged(degree: Double) = moveToLocation(LatLng(latitude, degree)).also {
        longitude = degree
    }

    override suspend fun handleSelection(formEvent: FormEvent) {
        withBindingSuspend {
            // A PoiPayload is tagged onto the view; any other event posts an add-photo request
            // with media not required.
            if (formEvent is PoiPayload) tagView(this, formEvent) else sendToQueue(
                R.id.add_photo_field,
                bundleOf(DrawerKeys.IS_MEDIA_REQUIRED to false)
            )
        }
    }

    private suspend fun refreshPhotoOnChange() {
        withBindingSuspend { refresh() }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        //do nothing
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        //do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        textChanged = true
        // Each keystroke launches a refresh in the view's lifecycle scope, so pending refreshes
        // end when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshPhotoOnChange()
        }
    }

    override fun onDestroyView() {
        // The parent subform is closed before the view is torn down; the map is then released and
        // the snapshot recycled.
        parentForm?.closeSubForm()
        super.onDestroyView()
        marker = null
        map?.release()
        snapshot?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        snapshot = null
        firstLongitude = null
        firstLatitude = null
        textChanged = false
    }

    override fun afterTextChanged(s: Editable?) {
        //do nothing
    }

    override fun isReady(): Boolean = textChanged

    fun moveToLocation(location: LatLng) {
        // Returns when there is no view, since viewLifecycleOwner is unavailable without one.
        view ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            updateMapCamera()
        }
        reloadPhoto()
        animateCamera(location)
    }

    /**
     * Returns null when there is no map and returns early when there is no context. A zoom above
     * 12 is kept, otherwise 18 is used: zoom 10 animates to 18, zoom 15 stays 15.
     */
    fun animateCamera(position: LatLng): Unit? = map?.let { handle ->
        val ctx = context ?: return@let
        if (firstLatitude == null || firstLongitude == null) {
            firstLatitude = position.latitude
            firstLongitude = position.longitude
        }
        if (marker != null) {
            marker!!.setPosition(position)
        } else {
            marker = handle.addMarker(MarkerOptions().apply {
                icon = Checks.markerIcon(ctx)
                this.position = position
            }.toGms())
        }
        val currentZoom = handle.cameraPosition().zoom
        val newZoom = if (currentZoom > 12) currentZoom else 18f
        val update = newLatLngZoom(position, newZoom)
        handle.animateCamera(update)
    }

    fun getPhotoInfo(): PoiPayload? {
        val binding = binding as FieldBinding? ?: return null
        // The payload is stored as the root view's tag under view_holder; a copy is returned and
        // the tag itself is left unchanged.
        val info = binding.root.getTag(R.id.view_holder) as? PoiPayload ?: return null
        return info.copy(
            observations = binding.input.text.toString(),
            longitude = longitude,
            latitude = latitude
        )
    }

    fun reloadPhoto() {
        // Same view guard as moveToLocation; the map setup runs later in the view's lifecycle
        // scope.
        view ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            setupMapFragment()
        }
    }

}
