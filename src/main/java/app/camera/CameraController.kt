/*
 * Runs the photo screen's camera. initialize stores the resolution, owner and view, then registers
 * this controller as the listener of the provider future on the main executor. When the future
 * resolves, run binds a preview and a JPEG capture use case to the lens picked by lensFacing, and
 * switchCamera repeats that binding. The bound holder in camera is shared by setFocus, zoom and
 * setZoom, and each of them does nothing until run has set it. Every finished photo ends in
 * deliver, which switches to the main thread and hands the uri to the parent screen: a captured
 * photo arrives through onPhotoSaved and may be watermarked first, and a picked one comes from
 * takePhoto.
 */
package app.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import android.util.Size

import androidx.camera.core.impl.Y_2
import androidx.camera.core.impl.a0_2
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import app.action.ObserverAdapter
import app.action.PhotoFragment

import app.runtime.CameraSelectors
import app.runtime.CameraState
import app.runtime.ImageCapture
import app.runtime.ImageOutputOptions
import app.runtime.Preview
import app.runtime.UseCaseGroupBuilder
import app.runtime.WatermarkViewModel
import app.runtime.ZoomState

import com.solbeno.camera.model.WaterMark

import app.future.ProviderFuture

import app.provider.CameraProviders

import app.lifecycle.CameraSession
import app.lifecycle.PreviewHolder

import app.resolution.AspectRatioFilter
import app.resolution.ResolutionSelector
import app.resolution.SizeFilter

import app.preconditions.Checks

import app.errors.Closer

import app.orientation.OrientationListener

import app.camera2.Camera2InfoImpl

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.FocusMeteringAction
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.action.InsetsCollectorCoroutine
import app.action.ScreenCallbacks
import app.media.MediaUtils
import Pd.ActivityState
import kotlinx.coroutines.coroutineScope
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The controller is its own Runnable so that it can be the provider future's listener. The
 * orientation listener is built with a kind 1 handler and is enabled as soon as the controller is
 * constructed.
 */
class CameraController(val context: Context) : Runnable {

    /**
     * Set by initialize. run reads it for the size filter, which is why switchCamera checks
     * isInitialized before it rebinds.
     */
    lateinit var resolution: Size
    lateinit var cameraExecutor: ExecutorService
    var previewView: PreviewView? = null
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * switchCamera calls run only once cameraProvider is set, and that happens only after this
     * future has already yielded a value.
     */
    var cameraProviderFuture: ProviderFuture? = null
    var cameraProvider: CameraSession? = null
    /**
     * Null until run binds a camera, and setFocus, zoom and setZoom all return early while it is
     * null.
     */
    var camera: PreviewHolder? = null
    var imageCapture: ImageCapture? = null
    /**
     * startCamera stores the same fragment here and in callback.
     */
    var zoomController: PhotoFragment? = null
    var lensFacing = CameraCharacteristics.LENS_FACING_BACK
    /**
     * A value of 1 selects JPEG quality 100 in run, and any other value gives 40.
     */
    var qualityLevel = 0
    var outputFile: File? = null
    val zoomState: MutableLiveData<CameraState> = MutableLiveData<CameraState>()
    var preview: Preview? = null
    /**
     * When this is set, onPhotoSaved redraws the saved photo through WaterMarkRenderer before the
     * photo is delivered.
     */
    var waterMark: WaterMark? = null
    /**
     * The kind 1 handler retargets the capture's rotation on each orientation change. deliver and
     * onPhotoFailed enable the listener again.
     */
    val orientationListener =
        OrientationListener(context, CameraEventHandler(this, 1)).also { it.enable() }

    var isActive = false

    /** The shutter's state for the screen: 1 usable, 0 not usable, -1 the camera failed. */
    val shutterStateLiveData = MutableLiveData<Int>()

    /** Where the capture's callbacks run; shut down with the screen. */
    val executor: ExecutorService? = Executors.newSingleThreadExecutor()

    /** The camera screen told of the capture's outcome. */
    var callback: PhotoFragment? = null

    /**
     * Starts the camera in the screen holding previewView: lays the preview out for the window
     * insets (and again whenever they change), which starts the preview at the back resolution.
     */
    suspend fun startCamera(owner: LifecycleOwner, previewView: PreviewView) {
        // findFragment throws if previewView is not hosted inside a PhotoFragment.
        val fragment = previewView.findFragment<PhotoFragment>()
        zoomController = fragment
        callback = fragment
        // Without a binding the camera is not started at all.
        val binding = fragment.binding ?: return
        val container = binding.container
        // Emits the container's current spaces only when the flow has nothing cached yet, so the
        // collector below has a value straight away and an existing value is not overwritten.
        if (container.insets.replayCache.isEmpty()) {
            container.insets.tryEmit(ActivityState(container.topSpaceHeight, container.bottomSpaceHeight))
        }
        // coroutineScope waits for any child coroutines that InsetsCollectorCoroutine starts in
        // this scope before startCamera returns.
        coroutineScope { InsetsCollectorCoroutine(fragment, binding).invoke(this) }
    }

    /** Binds the preview and the capture at resolution for owner into previewView. */
    fun startPreview(resolution: Size, owner: LifecycleOwner, previewView: PreviewView) =
        initialize(resolution, owner, previewView)

    /** Switches between the back and the front camera and binds it again. */
    fun switchCamera() {
        lensFacing = if (lensFacing == CameraCharacteristics.LENS_FACING_BACK)
            CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        // Before the first run, only lensFacing changes here, and the next binding picks it up.
        if (cameraProvider != null && ::resolution.isInitialized) run()
    }

    /** Picks a photo from the gallery instead of taking one; it reaches the screen like a taken one. */
    fun takePhoto(info: com.solbeno.camera.model.CameraInfo) {
        val fragment = zoomController ?: return
        val activity = fragment.activity ?: return
        // A random key gives each pick its own registry entry, so repeated taps do not collide.
        val key = "camera-gallery-" + java.util.UUID.randomUUID()
        var launcher: ActivityResultLauncher<PickVisualMediaRequest>? = null
        // Registering on the activity's registry by key works at any point in the lifecycle, but
        // the entry must be removed by hand, which is why the callback unregisters its own
        // launcher.
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.PickVisualMedia()) { uri ->
            launcher?.unregister()
            // A null uri means the pick was cancelled, and nothing is delivered.
            if (uri != null) {
                // The copy runs on the executor, off the main thread, and a Uri.EMPTY result is
                // not delivered.
                executor?.execute {
                    val copy = MediaUtils.copyAttachment(context, uri)
                    if (copy != Uri.EMPTY) deliver(copy)
                }
            }
        }
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /** Focuses (and meters) at the tapped point of the preview. */
    fun setFocus(x: Float, y: Float) {
        val view = previewView ?: return
        // x and y are in the preview view's own coordinates, and the factory maps them to a
        // metering point.
        val point = view.meteringPointFactory.createPoint(x, y)
        camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
    }

    /** Pinch zoom: the zoom ratio times scale, within the camera's range. */
    fun zoom(scale: Float, linear: Boolean) {
        val holder = camera ?: return
        val state = holder.camera.cameraInfo.zoomState.value ?: return
        // Example: a ratio of 2.0 with scale 1.5 asks for 3.0, which is clamped down to 2.5 if
        // that is the camera's maximum.
        holder.cameraControl.setZoomRatio((state.zoomRatio * scale).coerceIn(state.minZoomRatio, state.maxZoomRatio))
    }

    /** The photo was written to file: watermarked when the form asks for it, then handed to the screen. */
    fun onPhotoSaved(file: File) {
        val mark = waterMark
        // A thrown error while decoding or rendering, or a null file from the renderer, falls back
        // to the unmarked file, so the photo is delivered either way.
        val result = if (mark != null) {
            runCatching {
                val bitmap = BitmapFactory.decodeFile(file.path)
                WaterMarkRenderer.saveWaterMarkedImage(context, bitmap, mark)
            }.getOrNull() ?: file
        } else file
        deliver(Uri.fromFile(result))
    }

    /** The photo could not be taken: the screen shows the camera error. */
    fun onPhotoFailed(error: Exception) {
        Log.e("TAG_", "takePicture: ", error)
        // Posted to the main executor because LiveData.value and view visibility must be set on
        // the main thread.
        ContextCompat.getMainExecutor(context).execute {
            orientationListener.enable()
            callback?.binding?.let { it.captureOverlay.visibility = View.INVISIBLE; it.captureProgress.visibility = View.GONE }
            shutterStateLiveData.value = -1
        }
    }

    /** The camera screen this controller serves (DispatchRunnable 12 hands it the saved photo). */
    val cameraFragment: PhotoFragment? get() = callback ?: zoomController

    /** Hands a photo to the screen that opened the camera (on the main thread). */
    fun deliver(uri: Uri) {
        // The overlay and the progress are hidden first. The uri reaches the screen only when the
        // fragment's parent implements ScreenCallbacks, and otherwise it is dropped.
        ContextCompat.getMainExecutor(context).execute {
            orientationListener.enable()
            val fragment = callback ?: zoomController
            fragment?.binding?.let { it.captureOverlay.visibility = View.INVISIBLE; it.captureProgress.visibility = View.GONE }
            (fragment?.parentFragment as? ScreenCallbacks)?.showPhotoCapture(uri)
        }
    }

    /**
     * Any lensFacing other than back maps to the front camera.
     */
    fun getCameraSelector(): CameraSelectors =
        if (lensFacing == CameraCharacteristics.LENS_FACING_BACK)
            CameraSelectors.BACK_CAMERA
        else
            CameraSelectors.FRONT_CAMERA

    /**
     * Stores what run reads and fetches the provider future again. Each call adds another
     * listener, so each call leads to another run.
     */
    fun initialize(
        resolution: Size,
        lifecycleOwner: LifecycleOwner,
        previewView: PreviewView,
    ) {

        this.resolution = resolution
        this.lifecycleOwner = lifecycleOwner
        this.previewView = previewView
        cameraProviderFuture = CameraProviders.getInstance(context)
        cameraProviderFuture!!.addListener(
            this,
            ContextCompat.getMainExecutor(context),
        )

        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    fun setZoom(
        zoom: Float,
        isNormalized: Boolean,
    ) {

        camera?.let { camera ->

            val cameraInfo = camera.boundCamera.cameraInfo

            // The non-normalized branch scales the maximum ratio by zoom. For example, zoom 0.5
            // with a maximum of 8 asks for ratio 4, and 1.0 stands in for the maximum when no zoom
            // state is present.
            if (!isNormalized) {
                val maxZoom =
                    (cameraInfo.b.l()
                        .d() as ZoomState?)?.atMaxZoomRatio() ?: 1.0f

                val minZoom =
                    (cameraInfo.b.l()
                        .d() as ZoomState?)?.atMinZoomRatio() ?: 0.0f

                zoomController?.updateZoomProgress(minZoom, true)

                camera.boundCamera.cameraControl.setZoomRatio(maxZoom * zoom)

                return
            }

            // A normalized value goes unchanged both to the fragment's progress and to
            // setLinearZoom.
            zoomController?.updateZoomProgress(zoom, false)

            camera.boundCamera.cameraControl.setLinearZoom(zoom)
        }
    }

    override fun run() {
        // Returns without binding when the future yields null.
        val baseViewModel = cameraProviderFuture?.get() as CameraSession? ?: return
        cameraProvider = baseViewModel
        // Nothing is bound until initialize has stored a previewView.
        previewView?.let { previewView ->
            preview =
                WatermarkViewModel(2)
                    .buildPreview()
            val selector =
                ResolutionSelector(
                    AspectRatioFilter(0),
                    SizeFilter(resolution, 0),
                )

            imageCapture =
                WatermarkViewModel(1).apply {
                    builder.o(Y_2.b, 0)
                    builder.o(a0_2.N, selector)
                    // qualityLevel 1 gives 100 and anything else gives 40, and both pass the 1 to
                    // 100 range check below.
                    val jpegQuality = if (qualityLevel == 1) 100 else 40
                    Checks.checkInRange("jpegQuality", jpegQuality, 1, 100)
                    builder.o(Y_2.Q, jpegQuality)
                }.buildImageCapture()

            val useCaseGroupBuilder = UseCaseGroupBuilder()
            val useCases = useCaseGroupBuilder.useCases
            // preview and imageCapture were assigned just above, so these non-null assertions
            // hold.
            useCases.add(preview!!)
            useCases.add(imageCapture!!)
            Checks.checkArgument("UseCase must not be empty.", useCases.isNotEmpty())
            val effects = useCaseGroupBuilder.effects
            // No effects are ever added, so any element found here is thrown as an error.
            val iterator = effects.iterator()
            if (iterator.hasNext()) {
                throw Closer.unexpectedElement(iterator)
            }

            val viewPort = ImageOutputOptions(3, useCases, effects)

            // Everything is unbound before binding again, so a lens switch replaces the old use
            // cases. A missing owner then returns and leaves the camera unbound.
            cameraProvider!!.unbindAll()
            zoomController?.updateShutterState(lensFacing)
            // Errors from binding are logged and swallowed, so camera keeps whatever value it had
            // before.
            try {
                val owner = lifecycleOwner ?: return
                val selector = getCameraSelector()

                camera = cameraProvider!!.bindToLifecycle(
                    owner,
                    selector,
                    viewPort
                )

                // Throws if the bound camera's info is not a Camera2InfoImpl.
                val cameraInfo = camera!!.boundCamera.cameraInfo.f()
                Checks.checkState(
                    "CameraInfo does not contain any Camera2 information.",
                    cameraInfo is Camera2InfoImpl,
                )
                val characteristics =
                    (cameraInfo as Camera2InfoImpl).characteristicsCompat.impl.characteristics

                // Frames reach previewView only once this surface provider is set.
                preview!!.setSurfaceProvider(previewView.surfaceProvider)
                // Observes with owner's lifecycle through a kind 0 handler. The handler casts each
                // value to CameraState and posts it into zoomState.
                camera!!.boundCamera.cameraInfo.a.a()
                    .e(owner, ObserverAdapter(1, CameraEventHandler(this, 0)))
            } catch (e: Exception) {
                Log.e("TAG_", "run: ", e)
            }
        }
    }
}
