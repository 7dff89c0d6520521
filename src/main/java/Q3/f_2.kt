package Q3

/** Glide's pool of reusable arrays. */
typealias f_2 = com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
