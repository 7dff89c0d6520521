package androidx.camera.core.impl

/**
 * An image output configuration as the camera code reads it, under its shortened name: [F] the
 * target rotation (or valueIfMissing), [j] any option; the option keys of ImageOutputConfig.
 */
interface a0_2 {
    fun F(valueIfMissing: Int): Int
    fun j(option: Config.Option<*>, valueIfMissing: Any?): Any?

    companion object {
        @JvmField val D: Config.Option<Int> = ImageOutputConfig.OPTION_TARGET_ROTATION
        @JvmField val E: Config.Option<Int> = ImageOutputConfig.OPTION_APP_TARGET_ROTATION
        @JvmField val G: Config.Option<android.util.Size> = ImageOutputConfig.OPTION_TARGET_RESOLUTION
        @JvmField val N: Config.Option<androidx.camera.core.resolutionselector.ResolutionSelector> = ImageOutputConfig.OPTION_RESOLUTION_SELECTOR
    }
}

/** The image capture option keys under their shortened name: [b] capture mode, [Q] JPEG quality. */
object Y_2 {
    @JvmField val b: Config.Option<Int> = ImageCaptureConfig.OPTION_IMAGE_CAPTURE_MODE
    @JvmField val Q: Config.Option<Int> = ImageCaptureConfig.OPTION_JPEG_COMPRESSION_QUALITY
}
