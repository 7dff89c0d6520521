package image

import android.media.ImageReader
import android.view.Surface

/** A camera image reader, as the capture code sees it. */
class ImageReaderWrapper(val reader: ImageReader) : AutoCloseable {
    val surface: Surface get() = reader.surface
    val width: Int get() = reader.width
    val height: Int get() = reader.height
    val imageFormat: Int get() = reader.imageFormat
    val maxImages: Int get() = reader.maxImages

    override fun close() = reader.close()
}
