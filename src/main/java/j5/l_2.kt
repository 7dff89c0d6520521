package j5

/** Map marker options under their shortened name. */
typealias l_2 = com.google.android.gms.maps.model.MarkerOptions
