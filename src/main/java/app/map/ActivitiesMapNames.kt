package app.map

/** The activities map under the name the map handlers use. */
typealias ActivitiesMapFragment = activities.ActivitiesMapFragment
