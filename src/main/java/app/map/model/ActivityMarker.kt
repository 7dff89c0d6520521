package app.map.model

/** A point of the activities map under the name the cluster handler uses. */
typealias ActivityMarker = cluster.MapClusterItem
