package map.bridge

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate

/** The map's listeners, under the names the binder stubs use. */
typealias InfoWindowAdapter = GoogleMap.InfoWindowAdapter
typealias InfoWindowClickListener = GoogleMap.OnInfoWindowClickListener
typealias InfoWindowLongClickListener = GoogleMap.OnInfoWindowLongClickListener
typealias MarkerClickListener = GoogleMap.OnMarkerClickListener

/** The map a ready callback hands over, built from the map's delegate. */
internal fun CameraPreviewListener(delegate: IGoogleMapDelegate?): MapHandle = MapHandle(GoogleMap(requireNotNull(delegate)))
