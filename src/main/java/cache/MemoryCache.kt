package cache

import target.TargetResult

/** An image faded in over durationMillis, used for images that did not come from memory. */
class MemoryCache(val durationMillis: Int) : TargetResult
