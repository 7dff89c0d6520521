package zf

/** A file-system path. */
typealias z_2 = okio.Path
