package request

/** How long a faded-in image takes and whether it may cross-fade over the placeholder. */
class RequestOptions(val durationMillis: Int, val strategy: ImageCacheStrategy?)

enum class ImageCacheStrategy { DEFAULT, NONE }
