package app.binding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.solbeno.camera.cv.FingerPaintOverlayView
import com.solbeno.camera.cv.picker.ColorSeekBar

/**
 * Binding of the photo edit layout (ImageEditView): brush sizes, close/clear/save buttons, the
 * colour bar and the paint overlay over the photo, in a FrameLayout root.
 */
class ImageEditBinding(
    private val rootView: FrameLayout,
    val smallBrush: AppCompatImageView,
    val mediumBrush: AppCompatImageView,
    val largeBrush: AppCompatImageView,
    val closeButton: MaterialButton,
    val clearButton: AppCompatImageView,
    val colorBar: ColorSeekBar,
    val paintView: FingerPaintOverlayView,
    val saveButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
