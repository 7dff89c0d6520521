package app.runtime

import android.util.Rational
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.impl.MutableConfig
import androidx.camera.core.impl.a0_2
import app.camera.CameraController
import java.io.File
import java.util.concurrent.Executor

// The CameraX pieces the camera controller works with, each handing on to CameraX itself.

/** The two cameras the photo screen switches between (FRONT is FRONT_CAMERA). */
enum class CameraSelectors(val selector: CameraSelector) {
    BACK_CAMERA(CameraSelector.DEFAULT_BACK_CAMERA),
    FRONT_CAMERA(CameraSelector.DEFAULT_FRONT_CAMERA);

    companion object {
        @JvmField val FRONT = FRONT_CAMERA
        @JvmField val BACK = BACK_CAMERA
    }
}

typealias CameraState = androidx.camera.core.CameraState
typealias Preview = androidx.camera.core.Preview

/** The camera's zoom range: atMaxZoomRatio/atMinZoomRatio are the largest and smallest ratio. */
class ZoomState(private val state: androidx.camera.core.ZoomState) {
    fun atMaxZoomRatio(): Float = state.maxZoomRatio
    fun atMinZoomRatio(): Float = state.minZoomRatio
}

/** A use-case configuration read as [a0_2]. */
class ConfigView(val config: Config) : a0_2 {
    override fun F(valueIfMissing: Int): Int =
        (config as? ImageOutputConfig)?.getTargetRotation(valueIfMissing) ?: config.retrieveOption(a0_2.D, valueIfMissing)!!

    @Suppress("UNCHECKED_CAST")
    override fun j(option: Config.Option<*>, valueIfMissing: Any?): Any? =
        config.retrieveOption(option as Config.Option<Any?>, valueIfMissing)
}

/** Sets options on a use-case builder: [o] puts value under option. */
class OptionsBuilder(private val config: MutableConfig) {
    fun <T> o(option: Config.Option<T>, value: T) = config.insertOption(option, value)
}

/**
 * A use-case builder: kind 2 builds the preview, any other kind the image capture (from base, the
 * configuration of an existing capture, when given).
 */
class WatermarkViewModel(val kind: Int, base: Config? = null) {
    private val previewBuilder = if (kind == 2) androidx.camera.core.Preview.Builder() else null
    private val captureBuilder = if (kind == 2) null else
        (base?.let { androidx.camera.core.ImageCapture.Builder.fromConfig(it) } ?: androidx.camera.core.ImageCapture.Builder())

    val builder = OptionsBuilder(previewBuilder?.mutableConfig ?: captureBuilder!!.mutableConfig)

    /** The configuration built so far. */
    fun build(): a0_2 = ConfigView(previewBuilder?.useCaseConfig ?: captureBuilder!!.useCaseConfig)

    fun buildPreview(): Preview = previewBuilder!!.build()

    fun buildImageCapture(): ImageCapture {
        val useCase = captureBuilder!!.build()
        return ImageCapture(useCase, ConfigView(useCase.currentConfig))
    }
}

/** The camera a use case is bound to: [m] its camera information. */
class BoundCameraInternal(private val camera: CameraInternal) {
    fun m() = camera.cameraInfoInternal
}

/**
 * The photo capture use case: its configuration (setting one applies its target rotation to the
 * use case), the crop aspect ratio, and the capture itself.
 */
class ImageCapture(val useCase: androidx.camera.core.ImageCapture, base: a0_2) {
    var pendingConfig: a0_2 = base

    var config: a0_2 = base
        set(value) {
            field = value
            useCase.targetRotation = value.F(useCase.targetRotation)
        }

    /** No separate defaults or sensor configuration: the pending configuration is the one in use. */
    val defaults: a0_2? = null
    val sensorInfo: a0_2? = null

    var aspectRatio: Rational? = null
        set(value) {
            field = value
            if (value != null) useCase.setCropAspectRatio(value)
        }

    fun newBuilder(config: a0_2): WatermarkViewModel = WatermarkViewModel(1, (config as ConfigView).config)

    fun currentCamera(): BoundCameraInternal? = useCase.camera?.let { BoundCameraInternal(it) }

    fun computeConfig(info: Any?, defaults: a0_2?, sensorInfo: a0_2?): a0_2 = pendingConfig

    /** Takes a photo into the file of options (and its metadata); the controller is told the outcome. */
    fun takePicture(options: ImageOutputOptions, executor: Executor, controller: CameraController) {
        val file = options.option as File
        val metadata = (options.compatImpl as ImageCaptureMetadata?)?.toMetadata()
        val output = androidx.camera.core.ImageCapture.OutputFileOptions.Builder(file)
            .apply { if (metadata != null) setMetadata(metadata) }
            .build()
        useCase.takePicture(output, executor, object : androidx.camera.core.ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: androidx.camera.core.ImageCapture.OutputFileResults) =
                controller.onPhotoSaved(file)

            override fun onError(exception: ImageCaptureException) = controller.onPhotoFailed(exception)
        })
    }
}

/** The metadata written with a photo: mirrored for the front camera. */
class ImageCaptureMetadata(val kind: Int, var isReversedHorizontal: Boolean) {
    fun toMetadata() = androidx.camera.core.ImageCapture.Metadata().also { it.isReversedHorizontal = isReversedHorizontal }
}

/** The use cases (and effects) bound together. */
class UseCaseGroupBuilder {
    val useCases: MutableList<Any> = ArrayList()
    val effects: MutableList<Any> = ArrayList()
}
