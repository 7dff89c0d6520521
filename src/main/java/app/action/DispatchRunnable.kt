/*
 * Bundles many unrelated small actions into one Runnable: the constructor stores an opcode, a
 * target and an argument, and run() casts both to the types that opcode expects before acting.
 * Opcodes 7 to 10 check on the main thread whether a pending capture was aborted, then hand the
 * result to that capture's callback executor. There, opcodes 12 and 13 are reposted to handle a
 * saved photo or log a failure. Other opcodes load images into views, swap fragments, resolve
 * deferred values, prepare threads, return limiter permits, record non-fatal errors and register
 * camera surfaces. A target or argument whose runtime type does not match the opcode throws
 * ClassCastException when run.
 */
package app.action

import app.R
import app.runtime.CaptureFrame
import app.runtime.CaptureSession
import app.runtime.CaptureTask
import app.runtime.CaptureCallbacks
import app.runtime.ImageHandle
import app.runtime.OutputResult
import app.runtime.PendingCapture
import app.runtime.Publisher
import app.runtime.Releasable
import app.runtime.Subscriber
import app.runtime.PendingCaptures
import app.dispatch2.RoutedCallback
import app.forms.scan.ScanFormFragment
import app.camera.WaterMarkRenderer as WaterMarkWriter
import app.util.AppUtils
import app.ui.startup.BaseApplication
import app.ui.progress.ImageLoadListener
import app.scanner.CodeScannerFragment
import databinding.FragmentCodeScannerBinding
import app.ui.util.FragmentHelper
import app.main.MapTypeSelectorFragment
import app.map.MapHolder
import app.map.Session
import app.api.Photo
import app.binding.ImageEditBinding
import app.binding.MultiLayoutBinding
import androidx.camera.core.impl.utils.Threads as InteropUtils
import util.Checks
import app.state.StateUpdate
import androidx.exifinterface.media.ExifInterface as ExifData
import com.bumptech.glide.signature.ObjectKey as SignatureKey
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions as FadeTransitions
import app.ui.util.ViewUtils as Dimensions
import androidx.camera.lifecycle.ProcessCameraProvider as CameraProviderHolder
import androidx.camera.lifecycle.ProcessCameraProvider as CameraProviderFutures
import androidx.core.content.ContextCompat as ContextUtils
import app.metadata.Event
import app.metadata.StringUtils
import app.tasks.Worker
import ui.fragments.SubFormFragment
import app.util.Cancellable
import app.util.Limiter
import app.util.FutureHolder
import app.util.ThreadTask
import app.util.DeferredProvider
import app.util.DeferredQueue
import app.util.Holder
import app.util.Future
import app.util.CameraPipeline
import app.util.OutputSurface
import app.util.SurfaceProvider
import app.util.Listener
import app.util.ValueHolder
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.b0_2
import com.github.chrisbanes.photoview.PhotoView
import com.solbeno.camera.cv.FingerPaintOverlayView
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import android.widget.Toast
import java.text.DecimalFormat
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicMarkableReference
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.launch

// Runs one of several small actions, chosen by [opcode], on [target] with [argument].
class DispatchRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    /**
     * Secondary form for opcode 25: when run, it records the exception as a non-fatal event for
     * the session's controller.
     */
    constructor(session: Session, throwable: Exception) : this(25, session, throwable)

    override fun run() {
        // Each branch reads target and argument as the types its opcode requires; the else branch
        // takes every opcode not listed, including any above 28.
        when (this.opcode) {
            0 -> {
                val imageEditFragment = this.target as ImageEditFragment
                val binding = this.argument as ImageEditBinding
                // The work runs in the view lifecycle's coroutine scope, so it is cancelled when
                // the fragment's view is destroyed.
                imageEditFragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Sizes the paint overlay from the photo's EXIF dimensions, then loads the photo into it.
                    val path = imageEditFragment.imageUri.path
                    // Without a file path there is no EXIF, and the view's own width and height
                    // are used as the image size.
                    val exif = if (path != null) ExifData(path) else null
                    val height = binding.root.height
                    var width = binding.root.width
                    // A readable file whose EXIF lacks the tag yields 0 here, not the view size.
                    val imageWidth = exif?.getAttributeInt("ImageWidth", 0) ?: width
                    val imageLength = exif?.getAttributeInt("ImageLength", 0) ?: height
                    // The overlay is resized and loaded only when at least one image dimension is
                    // positive.
                    if (imageLength > 0 || imageWidth > 0) {
                        val overlay = binding.paintView
                        val params = overlay.layoutParams as FrameLayout.LayoutParams
                        val ratio = imageWidth.toFloat() / imageLength
                        // Gravity becomes CENTER for every ratio except exactly 1.7777778f, which
                        // keeps the overlay's existing gravity; the float comparison is exact, so
                        // 4000/3000 matches 1.3333334f and 4001/3000 reaches the second branch,
                        // which also centres.
                        if (ratio == 1.3333334f) {
                            params.gravity = Gravity.CENTER
                        } else if (ratio != 1.3333334f && ratio != 1.7777778f) {
                            params.gravity = Gravity.CENTER
                        }
                        overlay.layoutParams = params
                        // When the image exceeds the view in both directions, the load width may
                        // grow to the image width divided by 2.5; e.g. a 4000x3000 image in a
                        // 1080x2000 view gives 1600, which is at least 1080, so the bitmap is
                        // requested at 1600x2000, while the height always stays the view height.
                        if (imageLength > height && imageWidth > width) {
                            val scaledWidth = (imageWidth / 2.5).toInt()
                            if (scaledWidth >= width) {
                                width = scaledWidth
                            }
                        }
                        // The printed width and height are the size Glide is asked for below; the
                        // signature uses the current time, so each run misses Glide's cache for
                        // the same Uri and reloads the file from disk.
                        println("AX: OW:  " + width)
                        println("AX: OH:   " + height)
                        ((com.bumptech.glide.Glide.with(imageEditFragment).asBitmap()
                            .load(imageEditFragment.imageUri)
                            .signature(SignatureKey(System.currentTimeMillis())) as com.bumptech.glide.i_2)
                            .override(width, height) as com.bumptech.glide.i_2)
                            .transition(FadeTransitions.withCrossFade(1000))
                            .into(overlay)
                    }
                }
            }
            1 -> {
                val multiLayoutBinding = this.target as MultiLayoutBinding
                val photoPreview = this.argument as PhotoPreview
                (multiLayoutBinding.actionView as PhotoView).setVisibility(0)
                (multiLayoutBinding.actionView as PhotoView).setMaximumScale(100.0f)
                // The PhotoView is made visible and allowed to zoom up to 100 times before this;
                // the image is loaded only when a photo Uri is set.
                photoPreview.photoUri?.let(photoPreview::loadImage)
            }
            2 -> {
                val stateUpdate = this.target as StateUpdate
                (this.argument as b0_2).a(stateUpdate)
            }
            3 -> {
                (this.target as Releasable).release()
                // The target is always released; the argument is optional and is released after it
                // only when present.
                val releasable = this.argument as Releasable?
                if (releasable == null) {
                    return
                }
                releasable.release()
            }
            4 -> {
                (this.argument as b0_2).a(this.target as CaptureFrame)
            }
            5 -> {
                val publisher = this.target as Publisher
                val subscriber = this.argument as Subscriber
                publisher.subscribe(subscriber)
            }
            6 -> {
                val castedArgument = this.argument as String
                val subFormFragment = this.target as androidx.fragment.app.Fragment
                val fragment = with(FragmentHelper) { subFormFragment.createFragmentForRoute(castedArgument) }
                if (fragment != null && subFormFragment.isAdded()) {
                    val supportFragmentManager =
                        subFormFragment.childFragmentManager
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.stepFragmentContainer, fragment, castedArgument)
                        .commit()
                }
            }
            // Opcodes 7 to 10 must run on the main thread, which checkMainThread enforces, and do
            // nothing further for an aborted capture; opcode 7 still closes the image so its
            // buffer is not kept open.
            7 -> {
                val session = (this.target as CaptureSession).pendingCapture
                InteropUtils.checkMainThread()
                if (session.aborted) {
                    (this.argument as ImageHandle).close()
                    return
                }
                // A final result that arrives before the capture future is done breaks the
                // required call order and fails this check.
                Checks.checkState(
                    "onImageCaptured() must be called before onFinalResult()",
                    session.capture.future.isDone()
                )
                // Completion is marked here on the main thread, before the result is handed to the
                // callback executor.
                session.markCompleted()
                val captureCallbacks = session.callbacks
                // The image goes to the callbacks on their own executor, wrapped in a CaptureTask
                // with the number 0.
                captureCallbacks.executor.execute(
                    CaptureTask(
                        captureCallbacks,
                        this.argument as ImageHandle,
                        0
                    )
                )
            }
            8 -> {
                val session2 = (this.target as CaptureSession).pendingCapture
                InteropUtils.checkMainThread()
                if (session2.aborted) {
                    return
                }
                Checks.checkState(
                    "onImageCaptured() must be called before onFinalResult()",
                    session2.capture.future.isDone()
                )
                session2.markCompleted()
                val captureCallbacks2 = session2.callbacks
                // The saved-output result is reposted as opcode 12 on the callback executor, where
                // the saved file is decoded, sized and possibly watermarked.
                captureCallbacks2.executor.execute(
                    DispatchRunnable(12, captureCallbacks2, this.argument as OutputResult)
                )
            }
            // Unlike 7, 8 and 10, a bitmap is forwarded without the done check and without marking
            // completion, and a null bitmap passes through unchanged.
            9 -> {
                val session3 = (this.target as CaptureSession).pendingCapture
                InteropUtils.checkMainThread()
                if (session3.aborted) {
                    return
                }
                val captureCallbacks3 = session3.callbacks
                captureCallbacks3.executor.execute(
                    CaptureTask(
                        captureCallbacks3,
                        this.argument as Bitmap?,
                        1
                    )
                )
            }
            10 -> {
                val session4 = (this.target as CaptureSession).pendingCapture
                InteropUtils.checkMainThread()
                if (session4.aborted) {
                    return
                }
                Checks.checkState(
                    "onImageCaptured() must be called before onFinalResult()",
                    session4.capture.future.isDone()
                )
                session4.markCompleted()
                InteropUtils.checkMainThread()
                val captureCallbacks4 = session4.callbacks
                // A failure goes out as opcode 13, which logs the exception on the callback
                // executor.
                captureCallbacks4.executor.execute(
                    DispatchRunnable(13, captureCallbacks4, this.argument as ImageCaptureException)
                )
            }
            // Removes one pending capture from the tracked collection; a capture that is not
            // present leaves the collection unchanged.
            11 -> {
                (this.target as PendingCaptures).captures.remove(this.argument as PendingCapture)
            }
            12 -> {
                val captureCallbacks5 = this.target as CaptureCallbacks
                val bitmap = captureCallbacks5.controller
                // requireNonNull throws NullPointerException before any file work when the
                // controller is missing.
                Objects.requireNonNull(bitmap)
                val outputResult = this.argument as OutputResult
                val savedUri = outputResult.savedUri
                // Nothing happens when the capture reported no saved Uri.
                if (savedUri != null) {
                    val createdFile = AppUtils.toFile(savedUri)
                    val context = bitmap.context

                    // submit().get() blocks until Glide has decoded the whole file; Glide rejects
                    // such a call on the main thread, and opcode 8 sends this branch to the
                    // callback executor instead.
                    val target =
                        com.bumptech.glide.Glide.with(context).asBitmap().load(createdFile)
                            .submit()
                    val bitmap2 = target.get() as Bitmap
                    val bitmapX = bitmap2.width
                    val bitmapY = bitmap2.height
                    // Only the size is read, so the decoded photo goes back to Glide at once.
                    com.bumptech.glide.Glide.with(context).clear(target)
                    val length = createdFile.length()
                    // Human-readable file size in 1024-based units.
                    val str = if (length <= 0) {
                        "0"
                    } else {
                        val units = arrayOf("B", "kB", "MB", "GB", "TB")
                        // digitGroups picks the unit: e.g. 1536 bytes gives
                        // log10(1536)/log10(1024) ≈ 1.06, truncated to 1, and 1536/1024 formats as
                        // "1.5 kB".
                        val digitGroups =
                            (log10(length.toDouble()) / log10(1024.0)).toInt()
                        DecimalFormat("#,##0.#").format(
                            length.toDouble() / 1024.0.pow(
                                digitGroups.toDouble()
                            )
                        ) + " " + units[digitGroups]
                    }
                    println("size_x " + bitmapX + "x" + bitmapY + " " + str)
                    // With a watermark set, the decoded bitmap is rendered into a new watermarked
                    // file; if that write returns null, the original file is shown instead.
                    val watermark = bitmap.waterMark
                    var outputFile = createdFile
                    if (watermark != null) {
                        val watermarkedFile = WaterMarkWriter.saveWaterMarkedImage(
                            context,
                            bitmap2,
                            watermark
                        )
                        if (watermarkedFile != null) {
                            outputFile = watermarkedFile
                        }
                    }
                    // The final file is shown in the camera fragment's view scope; when there is
                    // no camera fragment, the preview step is skipped.
                    val cameraFragment = bitmap.cameraFragment
                    if (cameraFragment != null) {
                        val uriFromFile = Uri.fromFile(outputFile)
                        cameraFragment.viewLifecycleOwner.lifecycleScope.launch {
                            cameraFragment.showCapturedPhoto(uriFromFile)
                        }
                    }
                }
            }
            13 -> {
                val captureCallbacks6 = this.target as CaptureCallbacks
                // A null controller throws before anything is logged.
                if (captureCallbacks6.controller == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
                Log.e(
                    "TAG_X",
                    "Photo capture failed: " + (this.argument as ImageCaptureException).message,
                    this.argument as ImageCaptureException
                )
            }
            14 -> {
                val scanFormFragment = this.target as ScanFormFragment
                val viewModel = scanFormFragment.presenter
                // Without a presenter, the location is dropped.
                if (viewModel == null) {
                    return
                }
                val location = this.argument as Location
                // Latitude goes to onZoomChanged and longitude to onRadiusChanged, in that order.
                viewModel.onZoomChanged(location.getLatitude())
                viewModel.onRadiusChanged(location.getLongitude())
            }
            15 -> {
                val deferredProvider = this.target as DeferredProvider
                val valueHolder = this.argument as ValueHolder
                // provide() may run only once: any delegate other than the NOT_PROVIDED marker
                // means a value was already given, and the call throws.
                if (deferredProvider.delegate !== DeferredProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the provider's lock the handler is cleared and the value stored as one
                // step; the handler taken out is called after the lock is released, so its work
                // does not hold the lock.
                val resolver = synchronized(deferredProvider) {
                    val handler = deferredProvider.handler
                    deferredProvider.handler = null
                    deferredProvider.delegate = valueHolder
                    handler
                }
                resolver.handle(valueHolder)
            }
            16 -> {
                val deferredQueue = this.target as DeferredQueue
                val valueHolder2 = this.argument as ValueHolder
                // While values is null the holder itself is queued for later; once values exists,
                // the holder is resolved at once with get() and its result appended, all under the
                // queue's lock.
                synchronized(deferredQueue) {
                    if (deferredQueue.values == null) {
                        deferredQueue.providers.add(valueHolder2)
                    } else {
                        deferredQueue.values.add(valueHolder2.get())
                    }
                }
            }
            17 -> {
                val threadTask = this.target as ThreadTask
                // Priority and StrictMode policy apply to the thread running this Runnable, so
                // they are set before the wrapped task runs; a null policy leaves the thread's
                // current policy in place.
                Process.setThreadPriority(threadTask.priority)
                val threadPolicy = threadTask.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (this.argument as Runnable).run()
            }
            18 -> {
                val callable = this.target as Callable<*>
                val futureHolder = (this.argument as Holder).future as FutureHolder
                // The callable's outcome completes the holder's future: its value on success, or
                // the thrown Exception; Errors are not caught and propagate to the caller.
                try {
                    val result = callable.call()

                    futureHolder.set(result)
                } catch (throwable: Exception) {
                    futureHolder.setException(throwable)
                }
            }
            19 -> {
                val runnable = this.argument as Runnable
                val limiter = this.target as Limiter
                val semaphore = limiter.semaphore
                // The permit is returned and the next task scheduled even when the task throws, so
                // a failing task does not keep its slot.
                try {
                    runnable.run()
                } finally {
                    semaphore.release()
                    limiter.scheduleNext()
                }
            }
            // The Cancellable is completed with null first, then the Future is cancelled with
            // interruption allowed.
            20 -> {
                (this.target as Cancellable).complete(null)
                (this.argument as Future).cancel(true)
            }
            21 -> {
                val imageLoadListener = this.target as ImageLoadListener
                val binding2 = imageLoadListener.binding
                val context2 = (binding2.root as FrameLayout).getContext()
                // Each link of the request chain is checked, and the load is silently skipped if
                // the context, a BaseApplication, its request manager or any builder step is
                // missing.
                if (context2 == null) {
                    return
                }
                val applicationContext = context2.applicationContext
                var app: BaseApplication? = null
                if (applicationContext is BaseApplication) {
                    app = applicationContext as BaseApplication
                }
                if (app == null) {
                    return
                }
                val requestManager = app.requestManager.value as com.bumptech.glide.l_2?
                if (requestManager == null) {
                    return
                }
                val requestBuilder = requestManager.asBitmap()
                if (requestBuilder == null) {
                    return
                }
                val loadRequest = requestBuilder.load(
                    (this.argument as Photo).uri
                )
                if (loadRequest == null) {
                    return
                }
                val roundedRequest =
                    loadRequest.transform(CornerTransformation(Dimensions.dpToPx(16))) as com.bumptech.glide.i_2?
                if (roundedRequest == null) {
                    return
                }
                // The listener receives Glide's load events; the request is rounded with 16 dp
                // corners converted to pixels and sized to the second view's current width and
                // height.
                val listenedRequest = roundedRequest.listener(imageLoadListener)
                if (listenedRequest == null) {
                    return
                }
                (listenedRequest.override(
                    (binding2.secondView as AppCompatImageView).width,
                    (binding2.secondView as AppCompatImageView).height
                ) as com.bumptech.glide.i_2?)?.into(binding2.secondView as AppCompatImageView)
            }
            22 -> {
                val codeScannerFragment = this.target as CodeScannerFragment
                // The argument fills the format string's parameter; the duration 0 is
                // Toast.LENGTH_SHORT.
                val toast = Toast.makeText(
                    codeScannerFragment.context,
                    String.format(
                        codeScannerFragment.getString(R.string.camera_permission_not_granted),
                        this.argument as String
                    ),
                    0
                )
                toast.show()
            }
            23 -> {
                val codeScannerFragment2 = this.target as CodeScannerFragment
                val binding3 = this.argument as FragmentCodeScannerBinding
                // Nothing is started before the scanner exists; its camera (preview and analysis) is
                // bound to the view's lifecycle and its results go to the fragment's callback.
                if (codeScannerFragment2.isCodeScannerInitialized) {
                    codeScannerFragment2.codeScanner.startCamera(codeScannerFragment2.viewLifecycleOwner.lifecycleScope, binding3.previewView)
                }
            }
            24 -> {
                (this.target as MapHolder).setFlag(this.argument as String, false)
            }
            25 -> {
                val session = (this.target as Session).controller
                val thread = Thread.currentThread()
                val currentTime = System.currentTimeMillis()
                val sessionData = session.exceptionHandler
                // A non-fatal event is written only while the exception handler is absent or is
                // not already handling an exception.
                if (sessionData == null || !sessionData.handlingException.get()) {
                    // The event time is in whole seconds, e.g. 12345 ms becomes 12.
                    val epoch = currentTime / 1000L
                    val sessionId = session.getCurrentSessionId()
                    // With no open session, the exception only produces a warning and is not
                    // stored.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.",
                            null
                        )
                    } else {
                        val event = Event(
                            sessionId,
                            epoch,
                            Collections.EMPTY_MAP
                        )
                        val crashlyticsController = session.reportPersister
                        val message =
                            "Persisting non-fatal event for session ".plus(sessionId)
                        // The verbose message is built every time but logged only when the tag is
                        // loggable at level 2, Log.VERBOSE.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        crashlyticsController.persistEvent(
                            this.argument as Exception,
                            thread,
                            "error",
                            event,
                            false
                        )
                    }
                }
            }
            26 -> {
                val session2 = this.target as Session
                val castedArgument = this.argument as String
                val userMetadata = session2.controller.userMetadata
                // The id is sanitized with a limit of 1024 before the comparison, so stored and
                // compared values pass through the same step.
                val sanitizedSession = StringUtils.sanitize(1024, castedArgument)
                // The check and the update run under the reference's own lock; an unchanged id
                // returns without queuing work, and a new id is stored with its mark set to true
                // before a CurrentUserContinuation is submitted to the worker queue.
                synchronized(userMetadata.userId as AtomicMarkableReference<String?>) {
                    if (sanitizedSession == (userMetadata.userId as AtomicMarkableReference<String?>).reference) {
                        return
                    }
                    (userMetadata.userId as AtomicMarkableReference<String?>).set(
                        sanitizedSession,
                        true
                    )
                }
                (userMetadata.worker as Worker).queue.submit(
                    CurrentUserContinuation(
                        userMetadata,
                        19
                    )
                )
            }
            27 -> {
                val mapTypeSelectorFragment = this.target as MapTypeSelectorFragment
                val callback2 = RoutedCallback(
                    10,
                    mapTypeSelectorFragment,
                    this.argument as Location
                )
                val map = mapTypeSelectorFragment.map
                // The RoutedCallback built with the number 10 holds the fragment and the location,
                // and runs only if a map is already present; otherwise the location is not
                // applied.
                if (map != null) {
                    callback2.invoke(map)
                }
            }
            28 -> {
                (this.target as CameraPipeline).listeners.add(this.argument as Listener)
            }
            else -> {
                val cameraPipeline = this.target as CameraPipeline
                val factory = cameraPipeline.surfaceFactory
                val outputSurface = this.argument as OutputSurface
                // The output surface builds its Surface from the pipeline's factory, given a
                // SurfaceProvider(1, ...) that refers back to the pipeline; the Surface is
                // registered with the renderer first and then recorded against its output surface.
                val surfaceX: Surface =
                    outputSurface.getSurface(factory, SurfaceProvider(1, cameraPipeline, outputSurface))
                cameraPipeline.renderer.registerSurface(surfaceX)
                cameraPipeline.outputSurfaces.put(outputSurface, surfaceX)
            }
        }
    }
}
