/*
 * Hosts a camera code scanner. It reads a scan mode from its arguments and builds a CodeScanner
 * whose callback passes each decoded code to a listener. It then inflates and checks the layout by
 * hand and shows either a mode toggle group or a fixed mode image. Once the view exists it asks
 * for camera permission, and the Boolean result either starts the camera and overlay touch
 * handling or shows a message. The listener comes from the parent fragment, or else from the host
 * context, and is cleared on detach; the scanner and the tone generator are released only in
 * onDestroy.
 */
package app.scanner

import Pd.j
import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import androidx.fragment.app.e0_2
import androidx.lifecycle.lifecycleScope
import camera.CodeScanner
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.solbeno.codescanner.cv.OverlayView
import databinding.FragmentCodeScannerBinding
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.launch
import app.action.TouchHandler
import androidx.viewbinding.ViewBindings

@Suppress("TooManyFunctions")
class CodeScannerFragment : Fragment(), ActivityResultCallback<Boolean> {
  var binding: FragmentCodeScannerBinding? = null
  /**
   * Stays 1 when there are no arguments. Modes 2 and 3 show the toggle group, mode 3 also shows
   * the result counter, and every other value shows the mode image and is passed to the overlay.
   */
  var scanMode = 1
  lateinit var codeScanner: CodeScanner
  lateinit var requestPermission: ActivityResultLauncher<String>
  var resultCount: Int = 0
  var listener: CodeScannerListener? = null
  /**
   * Created with the fragment rather than the view, played by scanSuccess after each code, and
   * released in onDestroy.
   */
  val toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)

  // Lets ScanModeListener skip mode changes before the scanner exists
  val isCodeScannerInitialized: Boolean
    get() = ::codeScanner.isInitialized

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A parent fragment takes precedence: if one exists it must implement the listener or
    // attaching throws, even when the host context implements it. Only without a parent is the
    // context checked.
    val tempListener = parentFragment.let {
      if (it != null) {
        (it as? CodeScannerListener)?.also { listener ->
          this.listener = listener
        } ?: throw j(
          "CodeScannerView.Listener was not implemented in: ${parentFragment?.javaClass?.simpleName ?: ""}",
        )
      } else {
        null
      }
    }
    @Suppress("IfThenToElvis")
    if (tempListener == null) {
      listener = context as? CodeScannerListener
        ?: throw j(
          "CodeScannerView.Listener was not implemented in: ${context::class.java.name}",
        )
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      scanMode = it.getInt("mode")
    }
    // With no context the scanner is never assigned, and isCodeScannerInitialized then reports
    // false.
    context?.let {
      // Each decoded code is handled in a coroutine on the fragment's lifecycleScope, so its
      // lifetime follows the fragment rather than the view.
      codeScanner = CodeScanner(it) { code ->
        lifecycleScope.launch {
          // listener is nulled in onDetach; a scan arriving after that is dropped.
          listener?.also { l ->
            scanSuccess(l, code, this@CodeScannerFragment)
          }
        }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val view = inflater.inflate(2131558468, container, false)
    // Id of the first required view that is missing from the layout
    var missingId = 2131361904
    val button: MaterialButton? = ViewBindings.findChildViewById(view, 2131361904)
    if (button != null) {
      missingId = 2131362106
      val backButton: AppCompatImageView? = ViewBindings.findChildViewById(view, 2131362106)
      if (backButton != null) {
        missingId = 2131362148
        val modeImage: AppCompatImageView? = ViewBindings.findChildViewById(view, 2131362148)
        if (modeImage != null) {
          missingId = 2131362194
          val resultCountView: TextView? = ViewBindings.findChildViewById(view, 2131362194)
          if (resultCountView != null) {
            missingId = 2131362258
            val labelView: AppCompatTextView? = ViewBindings.findChildViewById(view, 2131362258)
            if (labelView != null) {
              missingId = 2131362362
              val overlayView: OverlayView? = ViewBindings.findChildViewById(view, 2131362362)
              if (overlayView != null) {
                missingId = 2131362405
                val modeButton: MaterialButton? = ViewBindings.findChildViewById(view, 2131362405)
                if (modeButton != null) {
                  missingId = 2131362468
                  val previewView: PreviewView? = ViewBindings.findChildViewById(view, 2131362468)
                  if (previewView != null) {
                    missingId = 2131362469
                    val modeGroup: MaterialButtonToggleGroup? = ViewBindings.findChildViewById(view, 2131362469)
                    if (modeGroup != null) {
                      binding = FragmentCodeScannerBinding(
                        view as FrameLayout,
                        button,
                        backButton,
                        modeImage,
                        resultCountView,
                        overlayView,
                        modeButton,
                        previewView,
                        modeGroup,
                      )
                      // For example, scanMode 3 makes the group visible, hides the image, and
                      // shows the counter formatted with "0".
                      when (scanMode) {
                        2 -> {
                          modeGroup.visibility = View.VISIBLE
                          modeImage.visibility = View.GONE
                        }

                        3 -> {
                          modeGroup.visibility = View.VISIBLE
                          modeImage.visibility = View.GONE
                          resultCountView.visibility = View.VISIBLE
                          resultCountView.text = getString(2132017301, "0")
                        }

                        else -> {
                          // Mode 0 gets one image and every other mode reaching this branch gets
                          // the other. The overlay receives the mode only here; modes 2 and 3
                          // leave it to the toggle group.
                          val modeImageRes = if (scanMode == 0) 2131231075 else 2131230926
                          overlayView.setMode(scanMode)
                          modeGroup.visibility = View.GONE
                          modeImage.visibility = View.VISIBLE
                          modeImage.setImageResource(modeImageRes)
                        }
                      }
                      return binding?.root
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when one of the lookups above returned null.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  @Suppress("AnyMethodCanBeInlined")
  override fun onDestroyView() {
    super.onDestroyView()
    // The launcher is registered again in onViewCreated each time a view is created, so it is
    // unregistered together with the view.
    resultCount = 0
    requestPermission.unregister()
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // The callback is cleared before the scanner is released. Both objects live for the whole
    // fragment, not just its view.
    codeScanner.callback = null
    codeScanner.release()
    toneGenerator.release()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Registering and launching here prompts for permission each time the view is created. The
    // Boolean result arrives in onActivityResult.
    requestPermission = registerForActivityResult(e0_2(4), this)
    requestPermission.launch(Manifest.permission.CAMERA)
    binding?.let {
      it.backButton.setOnClickListener { parentFragmentManager.popBackStack() }
      // The listener is given the fragment and the binding so it can reach the scanner and the
      // overlay.
      it.modeGroup.addOnButtonCheckedListener(
        ScanModeListener(
          this@CodeScannerFragment,
          it,
        ),
      )
    }
  }

  override fun onActivityResult(hasPermission: Boolean) {
    binding?.let {
      if (hasPermission) {
        // The camera start is posted to the preview view's queue. The view lifecycle scope it uses
        // is cancelled when the view is destroyed.
        it.previewView.post {
          codeScanner.startCamera(viewLifecycleOwner.lifecycleScope, it.previewView)
        }
        it.overlayView.setOnTouchListener(TouchHandler(1, it, this@CodeScannerFragment))
      } else {
        // When the rationale should be shown, a toast appears and the screen pops after 4000 ms.
        // The isAdded check skips the pop if the fragment has already been removed by then.
        // Otherwise only a toast appears and the screen stays open.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
          Toast.makeText(
            it.root.context,
            2132017540,
            Toast.LENGTH_LONG,
          ).show()
          it.root.postDelayed({ if (isAdded) parentFragmentManager.popBackStack() }, 4000)
        } else {
          Toast.makeText(
            it.root.context,
            2132017543,
            Toast.LENGTH_LONG,
          ).show()
        }
      }
    }
  }
}
