package app.binding

/** The map screens' binding (map container, marker images, list) under the name the map handlers use. */
typealias MapBinding = RelativeGalleryBinding
