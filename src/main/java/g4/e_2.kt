package g4

/** Glide's load target under its shortened name. */
typealias e_2<R> = com.bumptech.glide.request.target.Target<R>
