package M7

/** The clustering marker manager of android-maps-utils under its shortened name. */
typealias c_2<T> = com.google.maps.android.clustering.ClusterManager<T>
