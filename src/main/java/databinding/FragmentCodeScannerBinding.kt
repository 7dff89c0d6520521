package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.solbeno.codescanner.cv.OverlayView

/** Binding of fragment_code_scanner (CodeScannerFragment builds it): the preview, its overlay and the mode controls. */
class FragmentCodeScannerBinding(
    private val rootView: FrameLayout,
    val button: MaterialButton,
    val backButton: AppCompatImageView,
    val modeImage: AppCompatImageView,
    val resultCountView: TextView,
    val overlayView: OverlayView,
    val modeButton: MaterialButton,
    val previewView: PreviewView,
    val modeGroup: MaterialButtonToggleGroup,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    /** The count of accepted codes (mode 3), under the name the code-added step uses. */
    val textView: TextView get() = resultCountView
}
