package map.markers

import com.google.android.gms.maps.model.Marker

/** Keeps the markers it put on a map, with what each one stands for; told of their drags. */
interface MapHolder {
    val markers: Map<Marker, Any?>
}
