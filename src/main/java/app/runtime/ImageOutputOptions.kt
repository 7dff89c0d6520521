/*
 * Packs many unrelated callback and adapter roles into one class: the integer direction, set by
 * the constructor, picks the role an instance plays, and the two untyped fields option and
 * compatImpl hold that role's collaborators. Each constructor fixes a direction and fills the
 * fields, and later methods cast those fields to whatever their role expects, so a method used
 * under the wrong role fails at its cast. The roles are an image-reader wrapper that tags frames
 * with a pending capture request, camera and capture completion callbacks, HTTP callback adapters
 * that parse and forward responses, and a verifying byte source. They also include crash-report
 * and reCAPTCHA task continuations, an event log builder, a floating action button size provider
 * and a window insets listener. State is per instance, and buildResult consumes the pending
 * request that the reader role keeps in compatImpl.
 */
package app.runtime

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.util.Pair
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.G0_2
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.N_2

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzae
import com.google.android.gms.internal.firebase_auth_api.zzahk
import com.google.android.gms.internal.firebase_auth_api.zzv
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.recaptcha.Recaptcha
import com.google.firebase.auth.internal.zzbu

import analytics.AnalyticsEventReceiver
import analyticsorigin.OriginEventReceiver
import binding.Binding
import cameralog.CameraLog
import capture.CaptureError
import capture.CaptureSubmission
import capture.PendingCaptureRequest
import capture.PipelineCallbacks
import capture.RequestState
import checks.StateChecks
import common.CompositeHandler
import common.ListenerBridge
import completion.CancellableFuture
import completion.FutureCompleter
import components.RegistrarProvider
import consumers.ValueConsumer
import core.AppInstance
import crash.CrashController
import digest.DigestProvider
import eventbuilder.EventBuilder
import eventdata.KeyValue
import eventdata.Severity
import eventlog.EventLogger
import fabsize.ButtonDimensions
import filestore.FileStore
import filestore.ReportPersistence
import futures.ResultCallback
import handles.SourceHandle
import app.tasks.ApiCall
import app.tasks.ApiResponse
import http.CallConverter
import http.CallbackDispatch
import http.ConvertingCall
import http.ExecutorBoundCall
import http.ResponseCallback
import http.Throwables
import imageinfo.CaptureResultInfo
import insets.InsetsListener
import insets.WindowInsetsState
import memo.LockingStorageManager
import padding.PaddingInsetsListener
import padding.RelativePaddingValues
import readers.WrappedImageReader
import recaptchacache.SiteKeyCache
import records.MultiRecord
import records.ValueSupplier
import resolvers.AnnotationStateResolver
import results.EmptyCaptureResult
import signatures.FunctionBuilder
import signatures.FunctionEnhancement
import signing.SignatureParams
import signing.Signer
import sources.SuspendingSource
import streams.CancellableSource
import streams.DataBuffer
import threads.ThreadChecks
import verification.VerifyingReader

import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// direction selects which of the bundled behaviours an instance carries out.
class ImageOutputOptions(@JvmField val direction: Int) : ResultCallback, ImageReaderProxy,
    Continuation<Any?, Any?>, SuspendingSource, EventBuilder, CallConverter, ResponseCallback,
    Callback, CancellableSource, ButtonDimensions, InsetsListener, SuccessContinuation<Any?, Any?> {
    /**
     * Primary collaborator of the current role, such as the wrapped image reader, the completer or
     * consumer, the downstream HTTP callback, the upstream source or the record being built. Its
     * type depends wholly on direction.
     */
    @JvmField
    var option: Any? = null

    /**
     * Secondary collaborator, which the role's methods read and sometimes clear. In the image
     * reader role it holds the pending capture request that buildResult consumes once.
     */
    @JvmField
    var compatImpl: Any? = null

    /**
     * Role 22: the instance records itself as owner, so newHolder later binds the source handle to
     * this same object.
     */
    constructor(source: SourceHandle) : this(22) {
        compatImpl = this
        option = source
    }

    /**
     * Stores the two arguments crosswise: option receives the third parameter and compatImpl the
     * second. The Boolean only separates this overload from the three-argument one.
     */
    constructor(direction: Int, option: Any?, compatImpl: Any?, ignored: Boolean) : this(direction) {
        this.option = compatImpl
        this.compatImpl = option
    }

    /**
     * General form: the caller supplies direction and both collaborators in their natural order.
     */
    constructor(direction: Int, option: Any?, compatImpl: Any?) : this(direction) {
        this.option = option
        this.compatImpl = compatImpl
    }

    /**
     * Role 28 starts with two fresh counters at zero, one in each field.
     */
    constructor() : this(28) {
        option = AtomicInteger()
        compatImpl = AtomicInteger()
    }

    /**
     * Role 23: option keeps the raw upstream so that exhausted and cancel reach it, while
     * compatImpl reads through a VerifyingReader built over it with the given signer, parameters,
     * expected signature and digest.
     */
    constructor(
        source: CancellableSource,
        signer: Signer,
        params: SignatureParams,
        signature: ByteArray,
        digest: DigestProvider
    ) : this(23) {
        option = source
        compatImpl = VerifyingReader(Binding(source, 15), signer, params, signature, digest)
    }

    /**
     * Role 21 keeps only a context. discoverRegistrars casts compatImpl to a non-null Invocation,
     * so that field has to be filled in before it runs.
     */
    constructor(context: Context) : this(21) {
        option = context
        compatImpl = null
    }

    /**
     * Role 6 wraps an image reader. compatImpl starts null, meaning no pending capture request, so
     * frames get the static G0_2.b tag bundle until a request is stored.
     */
    constructor(reader: WrappedImageReader) : this(6) {
        option = reader
    }

    /**
     * Role 9 wraps an AnnotationStateResolver bound to this instance in a function created by
     * createMemoizedFunction; the string is only the label given to the LockingStorageManager.
     */
    constructor(states: Map<*, *>) : this(9) {
        option = states
        compatImpl = LockingStorageManager("Java nullability annotation states")
            .createMemoizedFunction(AnnotationStateResolver(this, 2))
    }

    /**
     * Role 29: option holds the prefix that registerFunction puts before every signature key, and
     * compatImpl holds the handler whose entries map receives them.
     */
    constructor(handler: CompositeHandler, className: String) : this(29) {
        compatImpl = handler
        option = className
    }

    /**
     * Direction 6 forwards to the reader. Any other direction is the button size role, which fills
     * the parent's content width: a parent 1080 wide with padding 24 and 24 and button margins 16
     * and 16 gives 1080 - 32 - 48 = 1000. With no View parent, or a parent sized WRAP_CONTENT
     * (-2), the fallback binding's width is used instead.
     */
    override fun getWidth(): Int = when (direction) {
        6 -> (option as WrappedImageReader).getWidth()
        else -> {
            val button: View = compatImpl as ExtendedFloatingActionButton
            val fallback = option as Binding
            if (button.getParent() !is View) fallback.getWidth()
            else {
                val parent = button.getParent() as View
                val params = parent.getLayoutParams()
                if (params != null && params.width == -2) fallback.getWidth()
                else {
                    val pl = parent.getPaddingLeft()
                    val pr = parent.getPaddingRight()
                    val margin = run {
                        // Margins count only when the button has margin layout params; otherwise
                        // they are taken as zero.
                        val mlp = button.getLayoutParams() as? ViewGroup.MarginLayoutParams
                        if (mlp != null) mlp.leftMargin + mlp.rightMargin else 0
                    }
                    parent.getWidth() - margin - (pl + pr)
                }
            }
        }
    }

    /**
     * In the button role, a stored original height of -1 (MATCH_PARENT) fills the parent's content
     * height the same way getWidth fills its width. A height of 0 or -2 (WRAP_CONTENT) falls back
     * to the target's measured height, and any other value is returned as is, so 120 gives 120.
     */
    override fun getHeight(): Int = when (direction) {
        6 -> (option as WrappedImageReader).getHeight()
        else -> {
            val button = compatImpl as ExtendedFloatingActionButton
            val height = ButtonDimensions.originalHeight(button)
            val target: View = (option as Binding).target as ExtendedFloatingActionButton
            if (height == -1) {
                if (button.getParent() !is View) target.getMeasuredHeight()
                else {
                    val parent = button.getParent() as View
                    val params = parent.getLayoutParams()
                    if (params != null && params.height == -2) target.getMeasuredHeight()
                    else {
                        val pt = parent.getPaddingTop(); val pb = parent.getPaddingBottom()
                        val margin = run {
                            val mlp = button.getLayoutParams() as? ViewGroup.MarginLayoutParams
                            if (mlp != null) mlp.topMargin + mlp.bottomMargin else 0
                        }
                        parent.getHeight() - margin - (pt + pb)
                    }
                }
            } else if (height == 0 || height == -2) target.getMeasuredHeight() else height
        }
    }

    /**
     * Width is always MATCH_PARENT (-1). A stored height of 0 becomes WRAP_CONTENT (-2), and
     * anything else, including -1, is passed through.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        val button = compatImpl as ExtendedFloatingActionButton
        val result = ButtonDimensions.originalHeight(button)
        return ViewGroup.LayoutParams(-1, if (result == 0) -2 else result)
    }

    /**
     * Builds a JVM method descriptor from what the builder block declares and records the
     * function's types under prefix.descriptor. Type strings longer than one character are wrapped
     * as L...; while single characters stay bare. Example: name foo, parameters java/lang/String
     * and I, and return V give foo(Ljava/lang/String;I)V. A repeated key replaces the earlier
     * entry.
     */
    fun registerFunction(name: String, parameterTypes: (FunctionBuilder) -> Unit) {
        val functions = (compatImpl as CompositeHandler).entries as LinkedHashMap<String, FunctionEnhancement>
        val functionBuilder = FunctionBuilder(this, name)
        // The block has to run before the builder is read, because it is what fills in the
        // parameters and the return type.
        parameterTypes.invoke(functionBuilder)
        val parameterJvmTypes = functionBuilder.parameters.map { it.first as String }
        val returnJvmType = functionBuilder.returnType.first as String
        val signature = functionBuilder.functionName +
                "(" +
                parameterJvmTypes.joinToString(separator = "") { if (it.length > 1) "L$it;" else it } +
                ")" +
                (if (returnJvmType.length > 1) "L${returnJvmType};" else returnJvmType)
        val packageName = option as String
        val key = "$packageName.$signature"
        val returnType = functionBuilder.returnType.second
        val parameterTypesList = functionBuilder.parameters.map { it.second }
        functions.put(key, FunctionEnhancement(returnType, parameterTypesList))
    }

    /**
     * Reads the metadata of the service component named by the held class and turns matching
     * entries into registrar providers. A missing PackageManager, missing service info or unknown
     * component gives an empty list rather than an exception.
     */
    fun discoverRegistrars(): ArrayList<RegistrarProvider> {
        val metadata = run {
            val holder = compatImpl as Invocation
            val context = option as Context
            val cls = holder.subject as Class<*>
            try {
                val pm = context.getPackageManager()
                if (pm == null) {
                    Log.w("ComponentDiscovery", "Context has no PackageManager.")
                    null
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA; without it the returned info
                    // carries no metaData.
                    val info = pm.getServiceInfo(ComponentName(context, cls), 128)
                    if (info == null) {
                        Log.w("ComponentDiscovery", "$cls has no service info.")
                        null
                    } else {
                        info.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("ComponentDiscovery", "Application info not found.")
                null
            }
        }
        val result = ArrayList<RegistrarProvider>()
        val registrars = if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            emptyList<String>()
        } else {
            val out = ArrayList<String>()
            for (key in metadata.keySet()) {
                // An entry counts only when its value is the registrar marker string and its key
                // starts with the components prefix. The 31 characters of that prefix are cut off,
                // so com.google.firebase.components:a.B yields a.B.
                if ("com.google.firebase.components.ComponentRegistrar" == metadata.get(key)) {
                    if (key.startsWith("com.google.firebase.components:")) out.add(key.substring(31))
                }
            }
            out
        }
        // Every provider is created with 0 as its second argument.
        for (name in registrars) result.add(RegistrarProvider(name, 0))
        return result
    }

    /**
     * Reports the end only when nothing is left buffered, the reader has finished verification and
     * the upstream source itself is exhausted.
     */
    override fun exhausted(): Boolean {
        val reader = compatImpl as VerifyingReader
        return reader.buffer.backing.size == 0L && reader.verified && (option as CancellableSource).exhausted()
    }

    /**
     * Without an executor the call is returned unchanged; otherwise it is wrapped in an
     * ExecutorBoundCall bound to that executor.
     */
    override fun wrapExecutor(call: ConvertingCall): Any {
        val executor = compatImpl as Executor? ?: return call
        return ExecutorBoundCall(executor, call)
    }

    /**
     * Continuation on the data collection decision. When collection is off, it deletes the cached
     * crash reports and completes reportsHandled. When it is on, it completes the arbiter's
     * collection task and chains the held task on the worker executor.
     */
    override fun then(value: Any?): Task<Any?> {
        val collectionEnabled = value as Boolean
        val controller = compatImpl as CrashController
        if (!collectionEnabled) {
            // Log levels 2, 3 and 4 are Android's VERBOSE, DEBUG and INFO.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            // In the root directory only files matching the crash file filter are deleted, while
            // the three report directories below are emptied entirely.
            val filter = CrashController.crashFileFilter
            val directory = controller.fileStore.rootDir as File
            for (f in FileStore.toList(directory.listFiles(filter)) as List<File>) f.delete()
            val store = (controller.reportManager.persistence as ReportPersistence).fileStore
            ReportPersistence.deleteAll(FileStore.toList((store.reportsDir as File).listFiles()))
            ReportPersistence.deleteAll(FileStore.toList((store.priorityReportsDir as File).listFiles()))
            ReportPersistence.deleteAll(FileStore.toList((store.nativeReportsDir as File).listFiles()))
            // trySetResult returns false instead of throwing when the task is already complete, so
            // a repeated disable does not fail here.
            controller.reportsHandled.trySetResult(null)
            // Returns an already completed task, so anything chained on it goes on at once.
            return Tasks.forResult<Any?>(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        val arbiter = controller.collectionArbiter
        if (!collectionEnabled) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        (arbiter.collectionTask as TaskCompletionSource<Any?>).trySetResult(null)
        // Sending runs on the worker executor, and only after the held task succeeds.
        val executor = controller.worker.executor
        val continuation = Invocation(this, 19)
        return (option as Task<Any?>).onSuccessTask(executor, continuation as SuccessContinuation<Any?, Any?>)
    }

    /**
     * Turns the fetched reCAPTCHA configuration into a tasks client for the tenant in option. The
     * returned task fails for a failed fetch, for a path that zzae.zzc flags, or for a malformed
     * site key.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful()) {
            // checkNotNull throws when a failed task carries no exception or no message, so the
            // error is never built from a null message.
            val exception = Preconditions.checkNotNull(task.getException())
            val message = Preconditions.checkNotNull(exception.message)
            return Tasks.forException<Any?>(zzbu(message))
        }
        val result = task.getResult() as zzahk
        val siteKeyPath = result.zza()
        if (zzae.zzc(siteKeyPath)) {
            return Tasks.forException<Any?>(
                zzbu("No Recaptcha Enterprise siteKey configured for tenant/project " + (option as String?))
            )
        }
        // The list built from the path with '/' must have exactly four entries, and only then is
        // the fourth used as the site key. Any other count leaves siteKey null, and the empty
        // check below rejects it.
        val parts: List<String> = zzv.zza('/').zza(siteKeyPath)
        val siteKey = if (parts.size != 4) null else parts.get(3)
        if (TextUtils.isEmpty(siteKey)) {
            return Tasks.forException<Any?>(Exception("Invalid siteKey format $siteKeyPath"))
        }
        if (Log.isLoggable("RecaptchaHandler", 4)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (option as String?))
        }
        val cache = compatImpl as SiteKeyCache
        val app = cache.app as AppInstance
        app.ensureActive()
        val client = Recaptcha.fetchTaskClient(app.context as Application, siteKey!!)
        val tenant = option as String?
        synchronized(cache.lock) {
            cache.config = result
            (cache.clients as HashMap<String?, Any?>).put(tenant, client)
            return client
        }
    }

    /**
     * Failure side of the completion callback; the direction picks what the failure completes.
     */
    override fun onError(t: Throwable) {
        when (direction) {
            1 -> {
                // Role 1: a session cancellation cancels the held future, while any other error
                // still completes the completer with null.
                if (t is SessionCancelledException) {
                    StateChecks.checkState(null, (compatImpl as CancellableFuture).cancel(false))
                } else {
                    StateChecks.checkState(null, (option as FutureCompleter).set(null))
                }
            }
            // Role 2 accepts only cancellation as a failure and then reports result code 1 for the
            // surface, where success reports 0.
            2 -> {
                val cancelled = t is SessionCancelledException
                StateChecks.checkState(
                    "Camera surface session should only fail with request cancellation. Instead failed due to:\n$t",
                    cancelled
                )
                val result = SurfaceResult(1, compatImpl as Surface)
                (option as ValueConsumer).accept(result)
            }
            // Role 5 runs on the main thread and drops the node's current request only if it is
            // the one this callback was made for, so a late failure for an older request leaves a
            // newer one in place. It also clears the pending request held by the node's reader.
            5 -> {
                ThreadChecks.checkMainThread()
                val node = compatImpl as MultiRecord
                val current = node.primary as PendingCaptureRequest?
                if ((option as PendingCaptureRequest?) === current) {
                    CameraLog.debug("CaptureNode", "request aborted, id=${(node.primary as PendingCaptureRequest).requestId}")
                    val reader = node.extra as ImageOutputOptions?
                    if (reader != null) reader.compatImpl = null
                    node.primary = null
                }
            }
            else -> {
                // The remaining roles report a capture submission failure unless the request was
                // already aborted. The error carries the id of the first entry in the request's
                // list, and non-capture exceptions are wrapped with error code 0. Flash is
                // unlocked after reporting, and an aborted request skips both steps.
                val request = option as ImageOutputOptions
                if (!(request.compatImpl as RequestState).aborted) {
                    val requestId = ((request.option as ArrayList<*>).get(0) as N_2).a()
                    val submission = compatImpl as CaptureSubmission
                    if (t is ImageCaptureException) {
                        val pipeline = submission.pipeline
                        val error = CaptureError(requestId, t)
                        ThreadChecks.checkMainThread()
                        (pipeline.extra as PipelineCallbacks).errorConsumer.accept(error)
                    } else {
                        val pipeline = submission.pipeline
                        val wrapped = ImageCaptureException(0, "Failed to submit capture request", t)
                        val error = CaptureError(requestId, wrapped)
                        ThreadChecks.checkMainThread()
                        (pipeline.extra as PipelineCallbacks).errorConsumer.accept(error)
                    }
                    submission.control.unlockFlash()
                }
            }
        }
    }

    /**
     * Success side: role 1 completes with null, role 2 reports code 0, role 5 does nothing and
     * other roles only unlock the flash.
     */
    override fun onSuccess(value: Any?) {
        when (direction) {
            1 -> StateChecks.checkState(null, (option as FutureCompleter).set(null))
            2 -> {
                val result = SurfaceResult(0, compatImpl as Surface)
                (option as ValueConsumer).accept(result)
            }
            5 -> Unit
            else -> (compatImpl as CaptureSubmission).control.unlockFlash()
        }
    }

    override fun close() {
        (option as WrappedImageReader).close()
    }

    override fun clearOnImageAvailableListener() {
        (option as WrappedImageReader).clearOnImageAvailableListener()
    }

    override fun getSurface(): Surface? = (option as WrappedImageReader).getSurface()

    override fun getImageFormat(): Int = (option as WrappedImageReader).getImageFormat()

    /**
     * The extra width and the padding come from the button's end and start extended padding.
     */
    override fun getExtraWidth(): Int = ButtonDimensions.extendedPaddingEnd(compatImpl as ExtendedFloatingActionButton)

    override fun getPadding(): Int = ButtonDimensions.extendedPaddingStart(compatImpl as ExtendedFloatingActionButton)

    /**
     * Both acquire calls pass the frame through buildResult, which attaches the pending capture
     * request and then clears it.
     */
    override fun acquireLatestImage(): FrameImage? = buildResult((option as WrappedImageReader).acquireLatestImage())

    override fun acquireNextImage(): FrameImage? = buildResult((option as WrappedImageReader).acquireNextImage())

    /**
     * Routes an analytics event by its origin: params marked _o = clx go to the receiver in
     * option, and all others go to the handler in compatImpl. An event without a name is dropped,
     * missing params become an empty bundle and a null receiver discards the event.
     */
    fun onAnalyticsEvent(messageId: Int, extras: Bundle) {
        val message = "Analytics listener received message. ID: $messageId, Extras: $extras"
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        if (name == null) {
            return
        } else {
            var params = extras.getBundle("params")
            if (params == null) params = Bundle()
            val origin = params.getString("_o")
            val source: AnalyticsEventReceiver? =
                if ("clx" == origin) option as OriginEventReceiver? else compatImpl as CompositeHandler?
            source?.onEvent(name, params)
        }
    }

    /**
     * Both ApiCall callbacks re-dispatch onto the wrapping call's callback executor; the last
     * CallbackDispatch argument is 1 for a failure and 0 for a response.
     */
    override fun onFailure(call: ApiCall<Any?>, throwable: Throwable) {
        (compatImpl as ExecutorBoundCall).callbackExecutor
            .execute(CallbackDispatch(this, option as ResponseCallback, throwable, 1))
    }

    override fun onResponse(call: ApiCall<Any?>, response: ApiResponse<Any?>) {
        (compatImpl as ExecutorBoundCall).callbackExecutor
            .execute(CallbackDispatch(this, option as ResponseCallback, response, 0))
    }

    override fun getMaxImages(): Int = (option as WrappedImageReader).getMaxImages()

    /**
     * Returns the type stored in option.
     */
    override fun getType(): Type = option as Type

    /**
     * The builder calls write into the held record and return this for chaining; flushLog reads
     * them later.
     */
    override fun setCause(cause: Throwable): EventBuilder {
        (option as MultiRecord).error = cause
        return this
    }

    /**
     * The listener reaches the reader inside a ListenerBridge that also holds this wrapper.
     */
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        val bridge = ListenerBridge(5, this, listener)
        (option as WrappedImageReader).setOnImageAvailableListener(bridge, executor)
    }

    /**
     * Forwards a network failure along with the converting call. Anything the callback throws is
     * passed to throwIfFatal and otherwise only printed.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (option as ResponseCallback).onFailure(compatImpl as ConvertingCall, e)
        } catch (t: Throwable) {
            Throwables.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    /**
     * Parses first, then delivers: a parse failure goes to onFailure and returns, so onResponse
     * never runs without a parsed value. Exceptions thrown by the callback itself are passed to
     * throwIfFatal and otherwise printed.
     */
    override fun onResponse(call: Call, response: Response) {
        val callback = option as ResponseCallback
        val httpCall = compatImpl as ConvertingCall
        val parsed = try {
            httpCall.parseResponse(response)
        } catch (th: Throwable) {
            Throwables.throwIfFatal(th)
            try {
                callback.onFailure(httpCall, th)
            } catch (nested: Throwable) {
                Throwables.throwIfFatal(nested)
                nested.printStackTrace()
            }
            return
        }
        try {
            callback.onResponse(httpCall, parsed)
        } catch (th: Throwable) {
            Throwables.throwIfFatal(th)
            th.printStackTrace()
        }
    }

    /**
     * A negative limit is rejected, while 0 is allowed. When fill reports no more data, the read
     * returns -1 as end of stream; otherwise up to byteCount buffered bytes move into sink.
     */
    override suspend fun readWithLimit(sink: DataBuffer, byteCount: Long): Long {
        if (byteCount < 0L) {
            throw IllegalArgumentException("Invalid limit ($byteCount) must be >= 0L")
        }
        if (!(compatImpl as VerifyingReader).fill()) {
            return -1L
        }
        return (compatImpl as VerifyingReader).buffer.readTo(sink, byteCount)
    }

    override fun cancel(): Boolean = (option as CancellableSource).cancel()

    override fun setName(supplier: ValueSupplier): EventBuilder {
        (option as MultiRecord).text = supplier.get() as String?
        return this
    }

    /**
     * The list is created on first use with room for 4. Entries keep insertion order, and
     * duplicate keys are kept.
     */
    override fun addEntry(value: Any?, key: String): EventBuilder {
        val record = option as MultiRecord
        if (record.items == null) record.items = ArrayList<Any?>(4)
        (record.items as ArrayList<Any?>).add(KeyValue(key, value))
        return this
    }

    /**
     * Writes the built record to the logger: key=value pairs come first, each followed by a space,
     * then the name text, and the cause, if any, is the only argument. Example: entries a=1 and
     * b=2 with text done give "a=1 b=2 done".
     */
    override fun flushLog() {
        val record = option as MultiRecord
        // Caller name reported with the event when none was set.
        if (record.extra as String? == null) record.extra = "C.V"
        val cause = record.error as Throwable?
        val args: Array<Any?> = arrayOfNulls(if (cause == null) 0 else 1)
        if (cause != null) args[0] = cause
        val entries = record.items as ArrayList<*>?
        val builder = if (entries.isNullOrEmpty()) null else {
            StringBuilder().apply {
                for (entry in entries) {
                    val pair = entry as KeyValue
                    append(pair.key).append('=').append(pair.value).append(' ')
                }
            }
        }
        var message = record.text as String?
        if (builder != null) message = builder.append(message).toString()
        val logger = compatImpl as EventLogger
        // Severity ordinals map as 0 error, 1 warn, 2 info, 3 debug and 4 trace; any other ordinal
        // logs nothing.
        when ((record.primary as Severity).ordinal) {
            4 -> logger.trace(message, args)
            3 -> logger.debug(message, args)
            2 -> logger.info(message, args)
            1 -> logger.warn(message, args)
            0 -> logger.error(message, args)
        }
    }

    /**
     * Binds the stored source handle to the owner instance.
     */
    fun newHolder(): Binding {
        val owner = compatImpl as ImageOutputOptions
        val source = option as SourceHandle
        return Binding(source, owner)
    }

    /**
     * Creates an empty marker file with the given name in the store's root. An existing file is
     * left as is, and I/O errors are only logged.
     */
    fun createMarker() {
        val name = option as String
        try {
            val store = compatImpl as FileStore
            File(store.rootDir as File, name).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + name, e)
        }
    }

    /**
     * A null frame returns null and keeps the pending request for the next frame. Otherwise the
     * request's tag key is paired with its first stage id, and without a request the static G0_2.b
     * is used.
     */
    fun buildResult(image: FrameImage?): TaggedFrameImage? {
        if (image == null) {
            return null
        }
        val tagBundle: G0_2
        if (compatImpl as PendingCaptureRequest? == null) {
            tagBundle = G0_2.b
        } else {
            val request = compatImpl as PendingCaptureRequest
            val pair = Pair(request.tagBundleKey, request.stageIds.get(0))
            val map = ArrayMap<String, Any?>()
            map.put(pair.first as String, pair.second)
            tagBundle = G0_2(map)
        }
        // Clearing here makes the request one-shot: only the first frame after it is stored
        // carries its tag.
        compatImpl = null
        return TaggedFrameImage(
            image,
            Size(image.getWidth(), image.getHeight()),
            CaptureResultInfo(EmptyCaptureResult(null, tagBundle, image.getImageInfo().getTimestamp()))
        )
    }

    /**
     * Direction 0 prints an output file options summary that shows only the file and the metadata,
     * with the other slots fixed at null; every other direction uses the default.
     */
    override fun toString(): String = when (direction) {
        0 -> "OutputFileOptions{mFile=" + (option as File?) +
                ", mContentResolver=" + null +
                ", mSaveCollection=" + null +
                ", mContentValues=" + null +
                ", mOutputStream=" + null +
                ", mMetadata=" + (compatImpl as CaptureMetadata?) + "}"
        else -> super.toString()
    }

    /**
     * Hands the listener a fresh copy of the stored padding, so the stored values themselves are
     * never passed out and each insets pass starts from them.
     */
    override fun applyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val targetPadding = RelativePaddingValues()
        val source = compatImpl as RelativePaddingValues
        targetPadding.start = source.start
        targetPadding.top = source.top
        targetPadding.end = source.end
        targetPadding.bottom = source.bottom
        return (option as PaddingInsetsListener).applyInsets(view, insets, targetPadding)
    }
}
