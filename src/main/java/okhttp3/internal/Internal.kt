package okhttp3.internal

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import java.nio.charset.Charset

/** OkHttp's charset choice for a text body. */
object Internal {
    /**
     * The charset of [mediaType] and the media type to send: UTF-8 (and "; charset=utf-8" added to
     * the type) when the type names no charset; UTF-8 and no type when there is none.
     */
    @JvmStatic
    fun a(mediaType: MediaType?): Pair<Charset, MediaType?> {
        if (mediaType == null) return Charsets.UTF_8 to null
        val charset = mediaType.charset() ?: return Charsets.UTF_8 to "$mediaType; charset=utf-8".toMediaTypeOrNull()
        return charset to mediaType
    }
}
