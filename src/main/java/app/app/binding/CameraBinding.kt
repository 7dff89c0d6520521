package app.app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.solbeno.camera.R
import com.solbeno.camera.cv.AspectRatioFrameLayout
import com.solbeno.camera.cv.FitSystemFrameLayout
import com.solbeno.camera.cv.VerticalSeekBar

/**
 * Binding of fragment_camera (PhotoFragment): the preview in its aspect-ratio frame, the controls
 * (capture, torch on the shutter button, switch, gallery), the zoom bar, the labels and the capture
 * overlay and progress. The layout code calls some of them container, controls, topSpacer, overlay.
 */
class CameraBinding(
    val rootView: FitSystemFrameLayout,
    val aspectRatioLabel: TextView,
    val controlsLayout: ConstraintLayout,
    val captureButton: AppCompatImageView,
    val switchCameraButton: AppCompatImageView,
    val shutterButton: AppCompatImageView,
    val galleryButton: AppCompatImageView,
    val previewContainer: FrameLayout,
    val aspectRatioLayout: AspectRatioFrameLayout,
    val previewView: PreviewView,
    val progressBar: ProgressBar,
    val qualityLabel: TextView,
    val topBar: RelativeLayout,
    val zoomSeekBar: VerticalSeekBar,
) : ViewBinding {
    val captureOverlay: View = rootView.findViewById(R.id.capture_overlay)
    val overlay: View get() = captureOverlay
    val captureProgress: ProgressBar get() = progressBar
    val torchButton: AppCompatImageView get() = shutterButton
    val container: FitSystemFrameLayout get() = rootView
    val controls: ConstraintLayout get() = controlsLayout
    val topSpacer: RelativeLayout get() = topBar

    override fun getRoot(): FitSystemFrameLayout = rootView
}
