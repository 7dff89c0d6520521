/*
 * Handles two camera controls, chosen by which constructor built the instance: taking a photo or
 * toggling the torch. Capture shows the overlay and progress views, creates a JPEG named by
 * timestamp under the app's Photos folder, stores it as the controller's outputFile, and passes
 * the controller itself as the capture callback. The torch control flips the controller's isActive
 * flag and sets the button icon from it.
 */
package app.action

import android.view.View
import app.camera.CameraController
import app.camera.binding.CameraBinding
import app.runtime.CameraSelectors
import app.runtime.ImageCaptureMetadata
import app.runtime.ImageOutputOptions
import java.io.File

class CaptureClickListener : View.OnClickListener {
    /**
     * The two constructors differ only in parameter order: camera first gives mode 1 (torch),
     * binding first gives mode 0 (capture). Swapping the arguments selects the other behaviour.
     */
    val mode: Int
    val camera: CameraController
    val binding: CameraBinding
    constructor(camera: CameraController, binding: CameraBinding) {
        this.mode = 1
        this.camera = camera
        this.binding = binding
    }
    constructor(binding: CameraBinding, camera: CameraController) {
        this.mode = 0
        this.binding = binding
        this.camera = camera
    }
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The previous visibilities are kept so they can be restored if capture cannot
                // start.
                val overlayVisibility = binding.captureOverlay.visibility
                val progressVisibility = binding.captureProgress.visibility
                binding.captureOverlay.visibility = View.VISIBLE
                binding.captureProgress.visibility = View.VISIBLE
                val outputDirectory = camera.context.filesDir.path + "/Photos"
                val dir = File(outputDirectory)
                if (!dir.exists()) dir.mkdirs()
                // The name is the current time in milliseconds, so two captures in the same
                // millisecond would share one file.
                val photoFile = System.currentTimeMillis().toString() + ".jpg"
                camera.outputFile = File(dir, photoFile)
                // The front camera's picture is saved mirrored
                val metadata = ImageCaptureMetadata(0, false).apply {
                    isReversedHorizontal = (camera.getCameraSelector() == CameraSelectors.FRONT)
                }
                val outputOptions = ImageOutputOptions(0, camera.outputFile!!, metadata)
                if (camera.imageCapture != null && camera.executor != null) {
                    // Orientation updates are disabled while the picture is taken, and the result
                    // goes to the controller on its executor.
                    camera.orientationListener.disable()
                    camera.imageCapture!!.takePicture(outputOptions, camera.executor!!, camera)
                } else {
                    binding.captureOverlay.visibility = overlayVisibility
                    binding.captureProgress.visibility = progressVisibility
                }
                return
            }
            else -> {
                // With no bound camera the flag stays unchanged, and only the icon is redrawn from
                // the current state.
                if (camera.camera != null) {
                    camera.isActive = !camera.isActive
                    camera.camera!!.cameraControl.enableTorch(camera.isActive)
                }
                binding.torchButton.setImageResource(
                    if (camera.isActive) app.recipe.R.drawable.ic_cam_on_black_24
                    else app.recipe.R.drawable.ic_cam_off_black_24)
                return
            }
        }
    }
}
