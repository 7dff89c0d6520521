package j5

/** A map circle and its options under their shortened names. */
typealias e_2 = com.google.android.gms.maps.model.Circle
typealias f_2 = com.google.android.gms.maps.model.CircleOptions
