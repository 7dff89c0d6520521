package N3

/** Glide's data source of a loaded resource under its shortened name. */
typealias a_2 = com.bumptech.glide.load.DataSource
