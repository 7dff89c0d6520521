package N3

/** Glide's load options under their shortened name. */
typealias k_2 = com.bumptech.glide.load.Options

/** Builds a new object on each call. */
interface d_2 {
    fun p(): Any
}
