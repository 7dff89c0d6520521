package util

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size

/**
 * The picture size the camera of lensFacing (CameraCharacteristics: 1 back, 0 front) takes at the
 * photo quality of the settings: 1 the largest 4:3 size, 2 up to about 4 MP, 3 up to about 1.2 MP
 * (any other value as 2). Null when the device has no such camera.
 */
fun chooseCameraPreviewSize(context: Context, lensFacing: Int, quality: Int): Size? {
    val manager = context.getSystemService(CameraManager::class.java) ?: return null
    val sizes = runCatching {
        manager.cameraIdList.asSequence()
            .map { manager.getCameraCharacteristics(it) }
            .firstOrNull { it.get(CameraCharacteristics.LENS_FACING) == lensFacing }
            ?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(ImageFormat.JPEG)
    }.getOrNull()
    if (sizes.isNullOrEmpty()) return null
    val fourThree = sizes.filter { it.width * 3 == it.height * 4 }.ifEmpty { sizes.toList() }
        .sortedByDescending { it.width.toLong() * it.height }
    val limit = when (quality) {
        1 -> Long.MAX_VALUE
        3 -> 1_300_000L
        else -> 4_200_000L
    }
    return fourThree.firstOrNull { it.width.toLong() * it.height <= limit } ?: fourThree.last()
}

@JvmName("chooseCameraPreviewSizeFor")
fun Context.chooseCameraPreviewSize(lensFacing: Int, quality: Int): Size? = chooseCameraPreviewSize(this, lensFacing, quality)
