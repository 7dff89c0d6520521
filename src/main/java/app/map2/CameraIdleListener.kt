package app.map2

/** Told when the map's camera stops moving, under the name the binder stubs use. */
typealias CameraIdleListener = com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
