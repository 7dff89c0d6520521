package cache

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The process's cache of drawn icons, by key; it keeps up to an eighth of the heap's memory.
 */
class BitmapCache private constructor() {
    var memoryCache: LruCache<String, Bitmap>? = object : LruCache<String, Bitmap>(
        (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
    ) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    fun addBitmap(key: String, bitmap: Bitmap) {
        memoryCache?.put(key, bitmap)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: BitmapCache? = null

        @JvmStatic
        fun getInstance(): BitmapCache = instance ?: synchronized(this) { instance ?: BitmapCache().also { instance = it } }
    }
}
