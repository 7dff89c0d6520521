/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind given at construction,
 * with the three untyped arguments cast to whatever that branch needs. A caller builds the task
 * with matching target, payload and extra objects and hands it to something that calls run. Run
 * then delivers call results or failures, completes completion handles, updates camera, surface
 * and observer state, or applies UI changes such as scanner counts and date filters. A mismatch
 * between kind and argument types fails with a ClassCastException only when run executes. Kinds
 * outside 0 through 20 all fall into the request-monitor cleanup branch.
 */
package app.tasks

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.MeteringRectangle
import android.util.ArrayMap
import android.util.Log
import android.util.Rational
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.CameraControl.OperationCanceledException
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.amplifyframework.hub.AWSHubPlugin
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.google.android.gms.tasks.TaskCompletionSource
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.ui.views.activities.AssignedActivitiesView
import com.solbeno.presentation.ui.views.folios.FoliosView
import com.solbeno.presentation.ui.views.photo.PhotographicEvidenceView
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import app.runtime.ImageOutputOptions
import app.runtime.CameraSurface
import app.runtime.OutputRange
import app.runtime.MeteringRequest
import app.binding.BottomSheetBinding
import app.binding.DetailBinding
import app.binding.AssignedActivitiesViewBinding
import app.binding.FoliosViewBinding
import app.scanner.CodeScannerFragment
import app.subform.SearchFragment
import ui.filter.ActivityFilterFragment
import app.runtime.CaptureRequestQueue
import app.runtime.AeController
import app.runtime.ResultCallback
import app.util.ErrorLogger
import app.R
import androidx.emoji2.text.loader
import androidx.fragment.app.enterSharedElementCallback
import kotlinx.coroutines.launch

/**
 * Holds target, payload and extra without types; kind alone decides how run casts and uses them.
 */
class DispatchTask(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Fixes kind 3, so run enqueues the range on the local source and reports the outcome to the
     * completion handle.
     */
    constructor(target: LocalSource, payload: OutputRange, extra: CompletionHandle) : this(target, payload, extra, 3)

    /**
     * Fixes kind 6, the same enqueue-and-complete path as kind 3 but on an ApiCallSource.
     */
    constructor(target: ApiCallSource, payload: OutputRange, extra: CompletionHandle) : this(target, payload, extra, 6)

    override fun run() {
        when (kind) {
            0 -> {
                val call = (target as ImageOutputOptions).compatImpl as ExecutorCall<*>
                val callback = payload as Callback<Any?>
                // Cancellation is checked when this task runs, so a call cancelled after its
                // response arrived reports an IOException instead of the response.
                if (call.delegate.isCanceled()) callback.onFailure(call, IOException("Canceled")) else callback.onResponse(
                    call,
                    extra as ApiResponse<Any?>,
                )
            }

            1 -> {
                // Delivers the throwable held in extra as a failure for the same call, with no
                // cancellation check.
                val call = (target as ImageOutputOptions).compatImpl as ExecutorCall<*>
                (payload as Callback<Any?>).onFailure(call, extra as Throwable)
            }

            2 -> {
                val self = target as CodeScannerFragment
                val code = payload as Code
                val binding = extra as BottomSheetBinding
                // onCodeAdded may return null or false; only true plays the tone and updates the
                // count, and a null listener skips everything.
                self.listener?.onCodeAdded(code)?.let {
                    if (it) {
                        binding.apply {
                            self.toneGenerator.startTone(25, 100)
                            // resultCount is incremented before formatting, so the first accepted
                            // code shows 1 and the second shows 2.
                            textView.text = String.format(
                                self.getString(R.string.code_scanner_count_template),
                                ++self.resultCount,
                            )
                        }
                    }
                }
            }

            3 -> {
                val range = payload as OutputRange
                val completer = extra as CompletionHandle
                val source = target as LocalSource
                // Only RuntimeException is passed to the completer; other throwables escape run.
                // set is called only after enqueue returns normally.
                try {
                    source.source.enqueue(range)
                    completer.set(null)
                } catch (error: RuntimeException) {
                    completer.setException(error)
                }
            }

            4 -> {
                // The source's flag picks which of the two runnables runs; exactly one runs, on
                // the thread running this task.
                if ((target as LocalSource).flag) (payload as Runnable).run() else (extra as Runnable).run()
            }

            5 -> (target as AttributeTask).apply(payload as OutputSpec, extra as MutableMap.MutableEntry<String, Any?>)
            6 -> {
                val range = payload as OutputRange
                val completer = extra as CompletionHandle
                val source = target as ApiCallSource
                try {
                    // Same contract as kind 3: only a RuntimeException from enqueue becomes the
                    // handle's exception, and success sets null.
                    source.source.enqueue(range)
                    completer.set(null)
                } catch (error: RuntimeException) {
                    completer.setException(error)
                }
            }

            7 -> {
                // Same choice as kind 4, made from the ApiCallSource's flag.
                if ((target as ApiCallSource).flag) (payload as Runnable).run() else (extra as Runnable).run()
            }

            8 -> {
                val self = target as FontLoader
                val fetcher = payload as ResultCallback
                val executor = extra as ThreadPoolExecutor
                try {
                    // A missing provider is turned into an exception so the catch below reports it
                    // like any other load failure.
                    val info = FontProvider.create(self.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The config sets it under the loader's lock, so code holding the same lock
                    // sees the executor.
                    info.setLoadingExecutor(executor)
                    (info.loader as MetadataLoader).load(ResultCallbackImpl(fetcher, executor))
                } catch (error: Throwable) {
                    // On any failure the fetcher is told first and the executor is shut down
                    // after; on success the executor stays running for the callback that was given
                    // it.
                    fetcher.onFailed(error)
                    executor.shutdown()
                }
            }

            9 -> {
                val implementation = (target as SurfaceHolderImpl).surface
                // The current surface is released before either branch runs.
                implementation.release()
                val surface = payload as CameraSurface
                // If the ready flag was set, it is cleared and the new request is refused instead
                // of being stored.
                if (implementation.ready) {
                    implementation.ready = false
                    surface.willNotProvideSurface()
                } else {
                    implementation.surface = surface
                    implementation.config = extra as SurfaceReleaseListener
                    val size = surface.resolution
                    implementation.size = size
                    implementation.changed = false
                    // When completion cannot happen yet, the holder is asked for a surface of the
                    // requested resolution, e.g. 1920×1080, and completion waits for that surface
                    // to be created.
                    if (!implementation.tryComplete()) {
                        CameraLogger.d("SurfaceViewImpl", "Wait for new Surface creation.")
                        implementation.parent.view.holder.setFixedSize(size.width, size.height)
                    }
                }
            }

            10 -> {
                val liveData = (target as LiveHolder).value as MutableLiveData<Any?>
                val observer = payload as Observer<Any?>?
                observer?.apply { liveData.removeObserver(this) }
                liveData.observeForever(extra as Observer<Any?>)
            }

            11 -> {
                val effect = extra as AnimationEffect
                (target as ViewGroup).endViewTransition(payload as View)
                effect.animationInfo.operation.completeEffect(effect)
            }

            12 -> {
                val effect = extra as TransitionEffect
                val (parent, host) = (target as Transition).fragment to (payload as Transition).fragment
                if (effect.isPop) host.enterSharedElementCallback else parent.enterSharedElementCallback
            }

            13 -> {
                ((target as DetailHolder).thirdView as RecyclerView).layoutParams = FrameLayout.LayoutParams(-1, -2)
                val self = payload as SearchFragment
                // The list is applied only when an adapter exists, but the second view is hidden
                // either way.
                self.adapter?.let { adapter ->
                    val list = extra as List<app.model3.CatalogDataSource>
                    adapter.secondaryListener = list
                    adapter.bindDetailItem(list)
                }
                self.binding?.secondView?.visibility = View.GONE
            }

            // Publishes the event on the thread running this task.
            14 -> (target as AWSHubPlugin).publish(payload as HubChannel, extra as HubEvent<*>)
            15 -> {
                val intent = payload as Intent
                val callback = extra as TaskCompletionSource<Void?>
                val handler = target as IntentHandler
                try {
                    // The finally block completes the task source even when handleIntent throws;
                    // that exception still leaves run afterwards.
                    handler.handleIntent(intent)
                } finally {
                    callback.setResult(null)
                }
            }

            16 -> {
                // The callback is added both to the set and to the map, where it is paired with
                // the executor from payload.
                val queue = (target as CaptureRequestQueue).queue
                val captureCallback = extra as CameraCaptureCallback
                (queue.first as HashSet<CameraCaptureCallback>).add(captureCallback)
                (queue.second as ArrayMap<CameraCaptureCallback, Executor>).put(captureCallback, payload as Executor)
            }

            17 -> {
                val self = target as ScreenFlashTask
                CameraLogger.d("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                // The flash deadline is three seconds ahead, e.g. now 1000 ms gives 4000 ms. The
                // listener must be set (ScreenFlash.apply takes no null).
                val timestamp = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3)
                // The listener is read from the shared reference when this task runs, not when it
                // was built; the handle is set only after apply returns.
                val scheme = (payload as AtomicReference<*>).get() as ScreenFlashListener?
                self.display.apply(timestamp, scheme!!)
                (extra as CompletionHandle).set(null)
            }

            // Starts a focus-and-metering request: it checks the camera and regions, replaces any
            // earlier request and schedules its timers.
            18 -> {
                val self = target as AeController
                val callback = payload as CompletionHandle
                val current = extra as MeteringRequest
                if (!self.active) {
                    // An inactive camera fails the handle at once and leaves all controller state
                    // unchanged.
                    callback.setException(OperationCanceledException("Camera is not active."))
                } else {
                    val crop = (self.camera.info.impl as CropRegionProvider).cropSensorRegion()
                    // Without a stored aspect ratio the crop region supplies one, e.g. a 4000×3000
                    // crop gives 4000/3000.
                    val denominator = self.aspectRatio
                        ?: (self.camera.info.impl as CropRegionProvider).cropSensorRegion().let { Rational(it.width(), it.height()) }
                    // A characteristic the camera does not report counts as a limit of 0 regions.
                    val maxAf = (self.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) as Int?) ?: 0
                    // toRectangles is called with 1, 2 and 4 as its last argument for the AF, AE
                    // and AWB lists.
                    val afRectangles = self.toRectangles(current.meteringPointsAf, maxAf, denominator, crop, 1)
                    val aeRectangles = self.toRectangles(current.meteringPointsAe, (self.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) as Int?) ?: 0, denominator, crop, 2)
                    val awbRectangles = self.toRectangles(current.meteringPointsAwb, (self.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) as Int?) ?: 0, denominator, crop, 4)
                    // The request is rejected only when all three lists are empty; one non-empty
                    // list is enough to proceed.
                    if (afRectangles.isEmpty() && aeRectangles.isEmpty() && awbRectangles.isEmpty()) {
                        callback.setException(IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."))
                    } else {
                        (self.camera.sessionCallback.resultListeners as HashSet<Any?>).remove(self.pending)
                        // A previous pending handle is failed with OperationCanceledException
                        // before the new one takes the single pendingCallback slot.
                        self.pendingCallback?.apply { setException(OperationCanceledException("Cancelled by another startFocusAndMetering()")); self.pendingCallback = null }
                        (self.camera.sessionCallback.resultListeners as HashSet<Any?>).remove(null)
                        self.timeout?.apply { cancel(true); self.timeout = null }
                        // The new handle is stored only after the old listener, handle and timeout
                        // are cleared.
                        self.pendingCallback = callback
                        val afArray = afRectangles.toTypedArray<MeteringRectangle>()
                        val aeArray = aeRectangles.toTypedArray<MeteringRectangle>()
                        val awbArray = awbRectangles.toTypedArray<MeteringRectangle>()
                        val controller = self
                        val handler = controller.pending
                        val camera = controller.camera
                        (camera.sessionCallback.resultListeners as HashSet<Any?>).remove(handler)
                        // Both earlier timers are cancelled and cleared before new ones are
                        // scheduled below.
                        controller.timeout?.apply { cancel(true); controller.timeout = null }
                        controller.reset?.apply { cancel(true); controller.reset = null }
                        controller.afRegions = afArray
                        controller.aeRegions = aeArray
                        controller.awbRegions = awbArray
                        // With AF regions the request starts focusing, without auto-cancel, and
                        // focus is notified; with only AE/AWB regions autoCancel is set instead.
                        val frame = if (afArray.isNotEmpty()) {
                            controller.focusing = true
                            controller.autoCancel = false
                            camera.frameTime()
                                .also { controller.notifyFocus(true) }
                        } else {
                            controller.focusing = false
                            controller.autoCancel = true
                            camera.frameTime()
                        }
                        controller.attempts = 0
                        val hasMetering = camera.mode(1) == 1
                        // The new pending listener is registered on the camera and kept so the
                        // next request can remove it.
                        controller.pending = PendingFocus(controller, hasMetering, frame).also(camera::register)
                        // Each request takes the next counter value, e.g. 7 becomes 8, and both
                        // timeout tasks carry it.
                        val count = controller.counter + 1L
                        controller.counter = count
                        // The type-0 task is scheduled 5000 ms ahead on every accepted request.
                        controller.reset = controller.executor.schedule(TimeoutTask(controller, count, 0), 5000L, TimeUnit.MILLISECONDS)
                        val autoCancelMs = current.autoCancelDurationInMillis
                        // Auto-cancel is scheduled only for a positive duration, e.g. 3000 ms; 0
                        // or less leaves timeout null.
                        if (autoCancelMs > 0L) controller.timeout = controller.executor.schedule(TimeoutTask(controller, count, 1), autoCancelMs, TimeUnit.MILLISECONDS)
                    }
                }
            }

            19 -> (target as SurfaceCallback).listener.onSurfacePrepared(payload as CameraCaptureSession, extra as Surface)
            20 -> {
                // A null date does nothing at all.
                val date = target as Date?
                if (date != null) {
                    // The date is read as local wall-clock time in the device's default zone.
                    val dateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
                    val self = payload as ActivityFilterFragment
                    // An AssignedActivitiesView parent gets the filter launched in its view
                    // lifecycle scope, only while its binding is non-null.
                    if (self.parentFragment is AssignedActivitiesView) {
                        val view = self.parentFragment as AssignedActivitiesView
                        view.binding?.let {
                            val binding = it as AssignedActivitiesViewBinding
                            view.viewLifecycleOwner.lifecycleScope.launch { view.applyDateFilter(binding, dateTime) }
                        }
                    }
                    // For an AssignedActivitiesView parent this is always true but neither inner
                    // branch matches, so the message is logged only when extra is empty and the
                    // parent is another type.
                    if ((extra as List<Any?>).isNotEmpty() || self.parentFragment is AssignedActivitiesView) {
                        if (self.parentFragment is PhotographicEvidenceView) {
                            val view = self.parentFragment as PhotographicEvidenceView
                            view.binding?.let {
                                val binding = it as DetailBinding
                                view.viewLifecycleOwner.lifecycleScope.launch { view.applyDateFilterCoroutine(binding, dateTime) }
                            }
                        }
                        if (self.parentFragment is FoliosView) {
                            val view = self.parentFragment as FoliosView
                            view.binding?.let {
                                val binding = it as FoliosViewBinding
                                // The date is converted back through the same default zone and
                                // stored on the view before filtering.
                                view.selectedDate = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant())
                                // getInt yields 0 when folio_type is absent; the filter is skipped
                                // only when the arguments bundle itself is null.
                                view.arguments?.getInt("folio_type")?.let { data -> view.viewLifecycleOwner.lifecycleScope.launch { view.applyDateFilterCoroutine(binding, dateTime, data) } }
                            }
                        }
                    } else {
                        ErrorLogger.log(self, R.string.filter_dates_validation_no_activities)
                    }
                }
            }

            else -> {
                // Every kind other than 0 through 20 lands here and removes the finished future
                // from the monitor's listeners after logging.
                val monitor = target as RequestMonitor
                Log.d("RequestMonitor", "RequestListener $payload done $monitor")
                monitor.listeners.remove(extra as CompletionFuture<*>)
            }
        }
    }

}
