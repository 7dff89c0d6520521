/*
 * Runs a camera screen as a child fragment. It looks up the layout's views into a CameraBinding
 * and hands all camera work to a CameraController, wiring the buttons, zoom bar and preview
 * touches to it. onCreate reads the camera info from the arguments and builds the controller,
 * which lives until onDestroy. Each new view asks for the CAMERA permission, and onActivityResult
 * starts the camera on the preview once it is granted. Controller shutter states and zoom updates
 * come back through updateShutterState and updateZoomProgress, and ignoreSeekChanges keeps those
 * updates from being sent back as zoom requests.
 */
package app.action

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.app.binding.CameraBinding
import app.camera.CameraController
import app.exception.ListenerNotImplementedException
import app.util.BundleUtil
import app.util3.AppUtils

import com.solbeno.camera.R
import com.solbeno.camera.cv.AspectRatioFrameLayout
import com.solbeno.camera.cv.FitSystemFrameLayout
import com.solbeno.camera.cv.VerticalSeekBar
import com.solbeno.camera.model.CameraInfo

import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * The fragment is also its own zoom-bar listener and permission-result callback, since both are
 * registered with `this`.
 */
class PhotoFragment : Fragment(), SeekBar.OnSeekBarChangeListener, ActivityResultCallback<Boolean> {

    /**
     * A new launcher is registered in each onViewCreated and unregistered in onDestroyView.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null

    internal var binding: CameraBinding? = null
    internal var controller: CameraController? = null
    internal var scaleDetector: ScaleGestureDetector? = null
    internal var isZoom = false
    /**
     * Stays true after a linear zoom update from the controller, so progress set by code is not
     * sent back to setZoom. It is cleared only when the user starts dragging the bar.
     */
    private var ignoreSeekChanges = false
    /**
     * Set only in onAttach, which throws unless the parent fragment implements the interface.
     */
    private var listener: CameraPreviewListener? = null
    internal var cameraInfo: CameraInfo? = null
    /**
     * Fixed at true, so the quality label is always made visible in onViewCreated.
     */
    private val showQualityLabel: Boolean = true

    /**
     * The zoom bar is reset to 0 in every case, including errors. That change can reach
     * onProgressChanged and ask for zoom 0 unless ignoreSeekChanges is set. State -1 shows a toast
     * and leaves the shutter as it was. State 1 enables it at full alpha, and any other value
     * disables it at half alpha.
     */
    fun updateShutterState(state: Int) {
        binding?.zoomSeekBar?.progress = 0

        // -1 signals a camera error; 1 means the shutter can be used
        if (state == -1) {
            Toast.makeText(context, R.string.error_camera_initialization, Toast.LENGTH_SHORT)
                .show()
            return
        }

        val enabled = state == 1
        binding?.shutterButton?.isEnabled = enabled
        binding?.shutterButton?.alpha = if (enabled) 1.0f else 0.5f
    }

    /** The camera opened: its resolution is shown (the camera state observer's call). */
    fun updateShutterState(info: CameraInfo) = showResolution(info)

    /**
     * Chooses the back or front resolution from the controller's current lens, and does nothing
     * while there is no controller. Quality 1, 2 and 3 wrap the size in their labelled strings,
     * and any other value shows the bare size.
     */
    fun showResolution(info: CameraInfo) {
        controller?.let { ctrl ->
            val isBack = (ctrl.lensFacing == CameraSelector.LENS_FACING_BACK)
            val size = if (isBack) info.backResolution else info.frontResolution

            val sizeStr = when (info.quality) {
                1 -> getString(R.string.status_label_lossless, size.toString())
                2 -> getString(
                    R.string.status_label_near_lossless,
                    size.toString()
                )

                3 -> getString(R.string.status_label_compressed, size.toString())
                else -> size.toString()
            }

            binding?.qualityLabel?.text = sizeStr
        }
    }

    /**
     * Maps zoom 0..1 to progress 0..100, so zoom 0.35 sets progress 35. Non-linear updates clear
     * ignoreSeekChanges and leave the bar alone. A linear value out of range, such as 1.2
     * (progress 120), sets the flag but leaves the bar unchanged.
     */
    fun updateZoomProgress(zoom: Float, isLinear: Boolean) {
        val progress = zoom * 100
        ignoreSeekChanges = isLinear

        if (isLinear && progress in 0.0..100.0) {
            binding?.zoomSeekBar?.progress = progress.toInt()
        }
    }

    /**
     * Returns at once if the view is already gone. On a grant the camera starts in the view's
     * lifecycle scope, so the launch is cancelled if the view is destroyed. On a denial where a
     * rationale may be shown, the activity finishes 4000 ms after the toast. On a denial without a
     * rationale, only a toast is shown and the screen stays.
     */
    override fun onActivityResult(result: Boolean) {
        val granted = result
        val b = binding ?: return
        if (granted)
            viewLifecycleOwner.lifecycleScope.launch {
                controller?.startCamera(viewLifecycleOwner, b.previewView)
            }
        else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            Toast.makeText(
                b.root.context,
                R.string.request_camera_permission, Toast.LENGTH_LONG
            ).show()
            b.root.postDelayed({
                activity?.finish()
            }, 4000)
        } else
            Toast.makeText(
                b.root.context, R.string.require_camera_permission, Toast.LENGTH_LONG
            ).show()
    }

    /**
     * Requires a parent fragment that implements CameraPreviewListener. With any other parent it
     * throws ListenerNotImplementedException naming that parent's class, and with no parent
     * fragment it throws RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is CameraPreviewListener) {
            this.listener = parentFragment as CameraPreviewListener
        } else {
            val parent = parentFragment
            val parentName = parent?.javaClass?.simpleName
            if (parentName != null)
                throw ListenerNotImplementedException("PhotoFragment.Listener is not implemented in $parentName")
            else
                throw RuntimeException("This component can only work inside a Fragment")
        }

    }

    /**
     * When the "cam_info" argument is absent, cameraInfo stays null and onViewCreated later
     * returns before wiring anything.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setEdgeToEdge(this)

        arguments?.let { args ->
            cameraInfo = BundleUtil.getParcelableCompat(args, "cam_info", CameraInfo::class.java)
        }

        // Built once per fragment instance rather than per view, so it survives view recreation.
        // It stays null when there is no context.
        controller = context?.let { CameraController(it) }
        controller?.waterMark = cameraInfo?.waterMark
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_camera, container, false)

        // Holds the id of the view being looked up, so a missing one can be reported
        var id = R.id.aspect_ratio_label
        // Each lookup first stores its view id. A missing view breaks out of this block with id
        // still naming that view, and the throw after the block reports it, so only a complete
        // lookup returns the root.
        run missingView@{
            val aspectRatioLabel =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingView
            id = R.id.controls_layout
            val controlsLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@missingView
            id = R.id.capture_button
            val captureButton =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@missingView
            id = R.id.switch_camera_button
            val switchCameraButton =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@missingView
            id = R.id.shutter_button
            val shutterButton =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@missingView
            id = R.id.gallery_button
            val galleryButton =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@missingView
            id = R.id.preview_container
            val previewContainer =
                ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@missingView
            id = R.id.aspect_ratio_layout
            val aspectRatioLayout =
                ViewBindings.findChildViewById<AspectRatioFrameLayout>(view, id) ?: return@missingView
            id = R.id.preview_view
            val previewView =
                ViewBindings.findChildViewById<PreviewView>(view, id) ?: return@missingView
            id = R.id.progress_bar
            val progressBar =
                ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@missingView
            id = R.id.quality_label
            val qualityLabel =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingView
            // The inflated root must be a FitSystemFrameLayout, or this cast throws.
            val root = view as FitSystemFrameLayout
            id = R.id.top_bar
            val topBar =
                ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@missingView
            id = R.id.zoom_seek_bar
            val zoomSeekBar =
                ViewBindings.findChildViewById<VerticalSeekBar>(view, id) ?: return@missingView

            binding = CameraBinding(
                root,
                aspectRatioLabel,
                controlsLayout,
                captureButton,
                switchCameraButton,
                shutterButton,
                galleryButton,
                previewContainer,
                aspectRatioLayout,
                previewView,
                progressBar,
                qualityLabel,
                topBar,
                zoomSeekBar
            )
            // Edge-to-edge is applied again here, after the same call in onCreate.
            AppUtils.setEdgeToEdge(this)

            return binding?.root
        }

        // Reached only when a lookup above failed, so id holds the missing view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // The zoom bar is reset before the view is torn down, while the binding still exists.
        binding?.zoomSeekBar?.progress = 0
        super.onDestroyView()
        AppUtils.setLightStatusBar(this)
        scaleDetector = null
        controller?.zoomController = null
        controller?.run {
            // The provider is released only when it and the executor exist, while the zoom
            // controller and watermark are cleared in every case.
            if (cameraProvider != null && executor != null) {
                cameraProvider?.unbindAll()
                camera = null
                orientationListener.disable()
                zoomController = null
            }
            zoomController = null
            waterMark = null
        }
        // Clearing the binding makes later callbacks, such as onActivityResult and
        // updateZoomProgress, find no views and do nothing.
        binding = null

        permissionLauncher?.unregister()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller outlives the view, so its executor serves each new view until here.
        controller?.executor?.shutdown()
        cameraInfo = null
    }

    /**
     * Returns early when the binding, controller or camera info is missing, which skips the
     * permission request and every listener below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentController = controller
        val currentInfo = cameraInfo
        val currentBinding = binding ?: return

        if (currentController == null || currentInfo == null) return

        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                this
            )

        permissionLauncher?.launch(
            Manifest.permission.CAMERA
        )
        // Fed from the preview's touch listener below, so pinches reach the controller through
        // PinchZoomListener.
        scaleDetector = ScaleGestureDetector(view.context, PinchZoomListener(currentController))

        showResolution(currentInfo)

        // The capture and shutter buttons each get their own CaptureClickListener, built from the
        // same binding and controller.
        currentBinding.captureButton.setOnClickListener(
            CaptureClickListener(
                currentBinding,
                currentController
            )
        )

        currentBinding.shutterButton.setOnClickListener(
            CaptureClickListener(currentController, currentBinding)
        )

        // Switching lens also resets the zoom bar to 0.
        currentBinding.switchCameraButton.setOnClickListener({
            currentController.switchCamera()
            currentBinding.zoomSeekBar.progress = 0
        })

        currentBinding.zoomSeekBar.setOnSeekBarChangeListener(this)

        // The gallery button asks the controller to take a photo with the current camera info.
        currentBinding.galleryButton.setOnClickListener {
            currentController.takePhoto(currentInfo)
        }

        // The scale detector sees every event first, and the touch is consumed while a pinch is in
        // progress. A down followed by an up that moves less than 20 px on both axes counts as a
        // tap. For example, down at (100,100) and up at (115,108) is a tap, but up at (125,100) is
        // not, since 25 ≥ 20. A tap clicks the view and focuses at the up point. Every event
        // returns true, so the preview consumes the whole gesture.
        currentBinding.previewView.setOnTouchListener(object : View.OnTouchListener {
            private var maxClickDist = 20
            private var startX = 0
            private var startY = 0

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                scaleDetector?.onTouchEvent(event)
                if (scaleDetector?.isInProgress == true) {
                    return true
                }

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x.toInt()
                        startY = event.y.toInt()

                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        val endX = event.x.toInt()
                        val endY = event.y.toInt()
                        val isClick = abs((endX - startX).toDouble()) < maxClickDist
                                && abs((endY - startY).toDouble()) < maxClickDist
                        if (isClick) {
                            v?.performClick()
                            currentController.setFocus(endX.toFloat(), endY.toFloat())
                        }
                    }
                }

                return true
            }
        })

        currentBinding.qualityLabel.visibility =
            if (showQualityLabel) View.VISIBLE else View.INVISIBLE

        currentInfo.quality
        // Tags the aspect ratio label with "4:3".
        currentBinding.aspectRatioLabel.tag = "4:3"

        // Observed with the view's lifecycle, so updates stop at onDestroyView. Null states are
        // skipped, and the rest go to the Int overload of updateShutterState.
        currentController
            .shutterStateLiveData
            .observe(viewLifecycleOwner) { state ->
                if (state == null) {
                    return@observe
                }

                updateShutterState(state)
            }
    }

    /**
     * Progress 0..100 maps to zoom 0..1, so 50 sends setZoom(0.5, true). Changes are ignored while
     * ignoreSeekChanges holds, which covers progress set by updateZoomProgress.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!ignoreSeekChanges) {
            controller?.setZoom(progress / 100f, true)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // A user touch on the bar lets progress changes drive zoom again.
        ignoreSeekChanges = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /** A saved (and watermarked) photo: handed to the screen that opened the camera. */
    fun showCapturedPhoto(uri: android.net.Uri) {
        controller?.deliver(uri)
    }
}
