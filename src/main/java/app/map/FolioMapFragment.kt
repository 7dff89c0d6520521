package app.map

/** The two-point map (user and folio) under the name its marker handler uses. */
typealias FolioMapFragment = app.map2.MapFragmentBase
