package model

/** An activity card of the map, under the name the map's state collector uses. */
typealias ActivityItem = app.activity.model.ActivityMapUi
