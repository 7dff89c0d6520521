/*
 * Routes many unrelated callbacks through one class, where the integer `kind` fixed at
 * construction picks the branch to run and `primary` and `secondary` hold the two captured
 * arguments, cast differently in each branch. Methods that switch on `kind` are `a`, `execute`,
 * `create`, `attachCompleter` and `apply`, while `compute`, `handle`, `onInfoUpdate` and `then`
 * always use the same casts. The branches load stored events with their metadata, delete or count
 * dropped events, hand completers to camera, renderer, flash and focus work, build library version
 * components, and compose capture session futures. A `kind` that does not match the stored
 * argument types fails with a ClassCastException when the branch casts.
 */
package app.bridge

import adapter.FutureAdapter
import adapters.StepAdapter
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Surface
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.b0_2
import androidx.camera.core.impl.c0_2
import camera.CameraRuntime
import camera.FocusAction
import camera.InfoListener
import camera.InitTask
import camera.PreparableResource
import camera.RendererConfig
import camera.StateSnapshot
import camera.StateUpdate
import camera.SurfaceRequest
import camera.TransformInfo
import camera2.CameraSessionStep
import camera2.CaptureSessionBase
import camera2.ComponentContainer
import camera2.FlashController
import camera2.FocusController
import capture.CaptureNode
import capture.CapturePipeline
import collection.KeyedStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import components.Component
import components.ComponentFactory
import concurrency.FutureResult
import concurrent.Completer
import concurrent.CompleterFuture
import concurrent.CompleterResolver
import execution.ExecutorProvider
import futures.AsyncTransform
import futures.ChainListener
import futures.FutureChain
import futures.FutureUtils
import futures.ImmediateFuture
import futures.TimeoutResolver
import handlers.HandledValue
import handlers.ValueHandler
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import lifecycle.CameraProviderImpl
import logging.Logger
import metrics.DropReason
import multiprocessing.MultiGlProcessor
import opengl.GlChecks
import opengl.InputFormat
import platforminfo.AppInfoExtractor
import priorities.Priority
import processing.CompletionConsumer
import processing.GlProcessor
import processing.ProcessingCallback
import processing.SnapshotResolver
import requests.PendingRequests
import scheduling.Uploader
import steps.ProviderStep
import store.EventStore
import store.MetadataEntry
import store.StoreFunction
import store.StoredEvent
import synchronization.GuardedSection
import tasks.DeferredTask
import transport.TransportTarget
import versions.LibraryVersion

// One callback object for many call sites; `kind` selects the behaviour.
class DispatchingCallback(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
) : CompleterResolver, b0_2, ComponentFactory, ValueHandler, InfoListener, AsyncTransform,
    Continuation<Any?, Any?>, GuardedSection, StoreFunction {

    /**
     * Kind 8 selects the GlProcessor renderer init branch of attachCompleter.
     */
    constructor(processor: GlProcessor, config: RendererConfig) : this(8, processor, config)

    /**
     * Kind 9 selects the MultiGlProcessor branch, which submits the same kind of DeferredTask and
     * returns the same label as kind 8.
     */
    constructor(processor: MultiGlProcessor, config: RendererConfig) : this(9, processor, config)

    /**
     * The incoming value is ignored, and secondary receives primary instead.
     */
    override fun a(value: c0_2) {
        // Only kind 2 treats primary as a StateUpdate, and every other kind casts it to
        // StateSnapshot.
        when (kind) {
            2 -> {
                val update = primary as StateUpdate
                (secondary as b0_2).a(update)
            }
            else -> {
                val snapshot = primary as StateSnapshot
                (secondary as b0_2).a(snapshot)
            }
        }
    }

    // Loads a batch of events and attaches their metadata columns.
    override fun compute(input: Any?): Any? {
        val database = input as SQLiteDatabase
        val store = primary as EventStore
        val config = store.config
        val batchSize = config.loadBatchSize
        val target = secondary as TransportTarget
        // The first load uses the target's own priority and the full batch size.
        val events = store.loadEvents(database, target, batchSize)
        // Space left in the batch is then filled from the other priorities in Priority.values()
        // order, skipping the target's own priority. For example, with a batch size of 100 and 60
        // events loaded first, the next priority is asked for 40, and if it returns 40 the loop
        // stops.
        for (priority in Priority.values()) {
            if (priority != target.priority) {
                val size = events.size
                val remaining = config.loadBatchSize - size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.loadEvents(database, target.withPriority(priority), remaining))
            }
        }
        // Maps each event id to the metadata entries read for it.
        val metadataMap = HashMap<Long, MutableSet<MetadataEntry>>()

        // Builds a clause such as "event_id IN (4,9)" for ids 4 and 9, with a comma only between
        // ids.
        val builder = StringBuilder("event_id IN (")
        for (idx in 0 until events.size) {
            builder.append(events[idx].id)
            if (idx < events.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        // The columns are requested in the order id, name, value, which is the order the cursor
        // reads them by index below.
        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            builder.toString(),
            null,
            null,
            null,
            null,
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var rowSet = metadataMap[eventId]
                if (rowSet == null) {
                    rowSet = HashSet()
                    metadataMap[eventId] = rowSet
                }
                rowSet.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close()
        }
        // A list iterator lets each event be replaced in place, so the batch keeps its load order.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val row = iterator.next()
            // Events with no metadata rows are returned unchanged.
            if (!metadataMap.containsKey(row.id)) {
                continue
            }
            // Rebuilds the event with its metadata added, keeping the original id and target.
            val builderLog = row.event.toBuilder()
            val eventId = row.id
            for (meta in metadataMap[eventId]!!) {
                builderLog.addMetadata(meta.name, meta.value)
            }
            val event = builderLog.build()
            iterator.set(StoredEvent(eventId, row.target, event))
        }
        return events
    }

    /**
     * Forwards the same value to primary first, then to secondary.
     */
    override fun handle(value: HandledValue) {
        (primary as ValueHandler).handle(value)
        (secondary as ValueHandler).handle(value)
    }

    override fun execute(): Any? {
        when (kind) {
            // Kind 20 deletes the events whose ids are in secondary from the uploader's event
            // store.
            20 -> {
                val sqlHelper = (primary as Uploader).eventStore as EventStore
                val target = secondary as Iterable<*>
                // An empty id collection skips the delete entirely.
                if (target.iterator().hasNext()) {
                    val rawQuery = "DELETE FROM events WHERE _id in " + EventStore.toIdList(target)
                    sqlHelper.getDatabase().compileStatement(rawQuery).execute()
                }
                return null
            }
            else -> {
                val uploader = primary as Uploader
                // Every other kind records one drop per event name, widening each Int count to
                // Long, with the same drop reason for all.
                for ((key, value) in secondary as HashMap<*, *>) {
                    val count = (value as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val eventName = key as String
                    (uploader.metricsStore as EventStore).recordDropped(count, reason, eventName)
                }
                return null
            }
        }
    }

    override fun onInfoUpdate(info: TransformInfo) {
        val processor = primary as GlProcessor
        var format = InputFormat.DEFAULT
        // YUV input is chosen only when the request's source supports it and the transform info
        // enables it; otherwise the default format is used.
        if ((secondary as SurfaceRequest).source.supportsYuv() && info.yuvEnabled) {
            format = InputFormat.YUV
        }
        val renderer = processor.renderer
        // Both checks run before any renderer state is touched, so a call off the GL thread or
        // before init fails first.
        GlChecks.checkInitState(renderer.initState, true)
        GlChecks.checkGlThread(renderer.glThread)
        // The current program is re-applied only when the format actually changes, so repeated
        // updates with the same format do nothing.
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.useProgram(renderer.currentProgram)
        }
    }

    override fun create(container: ComponentContainer): Any? {
        when (kind) {
            // Kind 4 runs the component's own factory inside a trace section named by primary.
            4 -> {
                val sectionName = primary as String
                val component = secondary as Component
                try {
                    Trace.beginSection(sectionName)
                    return component.factory.create(container)
                } finally {
                    // Ending the section in finally keeps begin and end paired even if the factory
                    // throws.
                    Trace.endSection()
                }
            }
            else -> {
                // Every other kind builds a LibraryVersion named by primary, with a value chosen
                // by the extractor's kind.
                val context = container.get(Context::class.java) as Context
                // Kind 11 reads the target SDK, 12 the min SDK, 13 the device type, and any other
                // kind the installer package; missing application info gives "".
                val value: String = when ((secondary as AppInfoExtractor).kind) {
                    11 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    12 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    13 -> {
                        val sdkInt = Build.VERSION.SDK_INT
                        // The checks run in the order tv, watch, auto, embedded, and the first
                        // match wins; embedded is only checked on API 26 and above.
                        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkInt >= 26 &&
                            context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        // Spaces and slashes become underscores, so "a b/c" becomes "a_b_c"; with
                        // no installer the value is "".
                        if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
                    }
                }
                return LibraryVersion(primary as String, value)
            }
        }
    }

    /**
     * Each branch hands the completer to work that completes it later and returns a label string
     * describing that work.
     */
    override fun attachCompleter(completer: Completer): Any? {
        when (kind) {
            1 -> {
                val runtime = primary as CameraRuntime
                // The timestamp is taken before posting, so InitTask gets the time the request was
                // made.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val context = secondary as Context
                val executor = runtime.executor
                executor.execute(InitTask(runtime, context, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            3 -> {
                val request = primary as SurfaceRequest
                (secondary as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            8 -> {
                val processor = primary as GlProcessor
                val config = secondary as RendererConfig
                processor.submit(DeferredTask(processor, config, completer), kotlinx.coroutines.test.internal.a_2(1))
                return "Init GlRenderer"
            }
            9 -> {
                val processor = primary as MultiGlProcessor
                val config = secondary as RendererConfig
                processor.submit(DeferredTask(processor, config, completer), kotlinx.coroutines.test.internal.a_2(1))
                return "Init GlRenderer"
            }
            11 -> {
                val provider = primary as CameraProviderImpl
                val runtime = secondary as CameraRuntime
                // The future chain is built while holding the provider's lock.
                synchronized(provider.lock) {
                    // Starting from an already completed null future makes ProviderStep run
                    // through transformAsync on the direct executor. The ChainListener then passes
                    // the outcome to a ProcessingCallback that holds the completer.
                    val chain = FutureChain.from(ImmediateFuture.NULL_FUTURE)
                    val step = ProviderStep(runtime, 14)
                    val stepAdapter = StepAdapter(step, 20)
                    val directExecutor = ExecutorProvider.direct()
                    val initChain = FutureUtils.transformAsync(chain, stepAdapter, directExecutor)
                    val callback = ProcessingCallback(14, completer, runtime, false)
                    val listenerExecutor = ExecutorProvider.direct()
                    initChain.addListener(ChainListener(0, initChain, callback), listenerExecutor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            12 -> {
                val textureView = primary as TextureViewProvider
                Logger.debug("TextureViewImpl", "Surface set on Preview.")
                val request = textureView.surfaceRequest
                val executor = ExecutorProvider.direct()
                val consumer = CompletionConsumer(completer, 2)
                val surface = secondary as Surface
                // The surface is offered on the direct executor, and CompletionConsumer receives
                // the result together with the completer.
                request.provideSurface(surface, executor, consumer)
                return "provideSurface[request=" + textureView.surfaceRequest + " surface=" + surface + "]"
            }
            16 -> {
                val controller = primary as FlashController
                val mainExecutor = ExecutorProvider.main()
                val state = secondary as AtomicReference<*>
                // The flash work is posted to the main executor, and the focus work below goes to
                // the controller's own executor.
                mainExecutor.execute(DeferredTask(controller, state, completer, 17))
                return "OnScreenFlashStart"
            }
            else -> {
                val control = primary as FocusController
                val action = secondary as FocusAction
                val task = DeferredTask(control, completer, action, 18)
                control.executor.execute(task)
                return "startFocusAndMetering"
            }
        }
    }

    /**
     * Removes the key from the pending requests while locked on that object, then returns the same
     * task, so the continuation passes the original task through.
     */
    override fun then(task: Task<Any?>): Any? {
        val pending = primary as PendingRequests
        val key = secondary as String
        synchronized(pending) {
            (pending.requests as KeyedStore).remove(key)
            return task
        }
    }

    override fun apply(input: Any?): FutureResult {
        when (kind) {
            10 -> {
                val pipelineConfig = primary as CapturePipeline
                val captureConfigs = secondary as ArrayList<*>
                // JPEG quality and rotation fall back to 100 and 0 when the option is absent.
                val qualityOptions = (captureConfigs[0] as androidx.camera.core.impl.N_2).b
                val qualityOption = androidx.camera.core.impl.N_2.j
                var quality: Any? = 100
                try {
                    quality = qualityOptions.f(qualityOption)
                } catch (e: IllegalArgumentException) {
                }
                // requireNonNull throws if the option read back is null, even though a missing
                // option falls back to the default.
                val qualityValue: Int = Objects.requireNonNull<Int>(quality as Int?)
                val rotationOptions = (captureConfigs[0] as androidx.camera.core.impl.N_2).b
                val rotationOption = androidx.camera.core.impl.N_2.i
                var rotation: Any? = 0
                try {
                    rotation = rotationOptions.f(rotationOption)
                } catch (e: IllegalArgumentException) {
                }
                val rotationValue: Int = Objects.requireNonNull<Int>(rotation as Int?)
                // The capture node is reached through the pipeline's adapter target, and its
                // pipeline holder decides whether a picture can be taken.
                val depPipeline = (pipelineConfig.adapter as StepAdapter).target as CaptureNode
                val surfaceConfig = depPipeline.pipelineHolder
                val result: FutureResult
                // With no pipeline holder the branch returns a failed future rather than throwing.
                if (surfaceConfig != null) {
                    val depLooper = surfaceConfig.processor as GlProcessor
                    result = FutureUtils.nonCancellable(
                        FutureAdapter.getFuture(SnapshotResolver(depLooper, qualityValue, rotationValue)),
                    )
                } else {
                    val error = Exception("Failed to take picture: pipeline is not ready.")
                    result = ImmediateFuture(error, 1)
                }
                return result
            }
            15 -> {
                val sessionStep = primary as CameraSessionStep
                // The step is begun and the resource prepared before the start future is
                // requested.
                sessionStep.begin()
                (secondary as PreparableResource).prepare()
                return sessionStep.startFuture()
            }
            17 -> {
                val controller = primary as FlashController
                // The timeout is three seconds, which is 3000 ms, applied to the completer future
                // on the controller's executor.
                val toMillis = TimeUnit.SECONDS.toMillis(3L)
                val future = secondary as CompleterFuture
                val executor = controller.executor
                return FutureAdapter.getFuture(TimeoutResolver(future, executor, toMillis, 1))
            }
            else -> {
                // In the default branch the input is the list of surfaces resolved for the
                // session, in the same order as the surfaces in secondary.
                val results = input as List<*>
                val session = primary as CaptureSessionBase
                Logger.debug("SyncCaptureSessionBase", "[$session] getSurface done with results: $results")
                val future: ImmediateFuture
                // An empty list fails the future, because a session cannot open without surfaces.
                if (results.isEmpty()) {
                    val error = IllegalArgumentException("Unable to open capture session without surfaces")
                    future = ImmediateFuture(error, 1)
                } else if (results.contains(null)) {
                    // Only the first null is reported. For example, results [s0, null] blame the
                    // surface at index 1 of secondary.
                    val indexOfNull = results.indexOf(null)
                    val surface = (secondary as ArrayList<*>)[indexOfNull] as U_2
                    val error = DeferrableSurface.SurfaceClosedException("Surface closed", surface)
                    future = ImmediateFuture(error, 1)
                } else {
                    // When every surface resolved, the future succeeds with the same list.
                    future = FutureUtils.immediate(results)
                }
                return future
            }
        }
    }
}
