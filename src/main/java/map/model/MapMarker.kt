package map.model

/** A marker on the map, under the name the binder stubs use. */
typealias MapMarker = com.google.android.gms.maps.model.Marker
