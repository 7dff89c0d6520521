/*
 * Routes many unrelated callbacks through one class: the constructor's target object and integer
 * kind decide what each interface method does, and every method casts target to the type it
 * expects, so the pair must match the method that will be called. The callbacks cover camera
 * capture steps (buffering ZSL images, attaching future completers, waiting on 3A results),
 * maintenance transactions on an SQLite event store, a gzip JSON POST of a log batch, IME content
 * commits, menu navigation, token reuse and session event encoding. Only runDatabaseTask and
 * attachCompleter branch on kind; the other methods ignore it.
 */
package app.dispatch5

import activities.ActivitiesTabsFragment
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.core.impl.F_2
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.M_2
import app.runtime.FutureResult
import appcheck.AppCheckClient
import appcheck.TokenResult
import callbacks.CursorMapper
import camera.AePrecaptureTask
import camera.Camera2Control
import camera.CapturePipeline
import camera.ControlRunnable
import camera.MeteringControl
import camera.RequestCompleteListener
import camera.ResultListener
import camera.ScreenFlashTask
import camera.StillCaptureCallback
import camera.ZslControl
import cameralog.CameraLogger
import clientmetrics.ClientMetricsReport
import clientmetrics.DropReason
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.encoders.EncodingException
import concurrent.FutureCompleter
import concurrent.FutureResolver
import contentcompat.PlatformContentInfoBuilder
import eventstore.SqliteEventStore
import eventstore.StoreQuery
import flash.CompleterCallback
import futures.AsyncTransform
import futures.CompletedFuture
import futures.TimeoutFuture
import futureutil.FutureWrappers
import ime.InputContentInfo
import imecontent.ContentInfoImpl
import jsonenc.EncoderConfig
import jsonenc.JsonEncoderContext
import logmodel.LogBatch
import logmodel.LogResponse
import menu.MenuItemClickListener
import metrics.MetricsBuilder
import navigation.Navigator
import okhttp3.EventListener
import okhttp3.Call
import predicates.ResultPredicate
import request.HttpRequest
import scheduling.PendingWorkRestorer
import scheduling.UploadWorker
import sessions.SessionEvent
import sessions.SessionEvents
import sync.CriticalBlock
import tasks.DispatchRunnable
import transport.PayloadTransformer
import transportctx.TransportTarget
import translog.TransportLog
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoBuilderImpl
import viewcompat.ViewContentCompat
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Callback shared by several call sites; [kind] selects which behaviour runs on [target].
 */
class ActionRunner(
    val target: Any,
    val kind: Int
) : PayloadTransformer, MenuItemClickListener, FutureResolver, AsyncTransform,
    ImageReaderProxy.OnImageAvailableListener, CriticalBlock, EventListener.Factory,
    Continuation<Any?, Task<TokenResult>> {

    /**
     * Drops pipeline and keeps builder as target with kind 7, so attachCompleter takes the
     * still-capture branch for objects built this way.
     */
    constructor(pipeline: CapturePipeline, builder: M_2) : this(builder, 7)

    /**
     * Target must be a ZslControl. A null image queues nothing, and an IllegalStateException from
     * acquiring is only logged, so this callback does not throw for that case.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val zslControl = target as ZslControl
        try {
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                zslControl.imageRingBuffer.enqueue(image)
                return
            }
        } catch (e: IllegalStateException) {
            CameraLogger.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    /**
     * Encodes the session event to a string with the shared encoder and returns its UTF-8 bytes; a
     * value that is not a SessionEvent fails the cast with ClassCastException.
     */
    override fun transform(value: Any?): Any? {
        val event = value as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: " + event.eventType.name)
        return encoded.toByteArray(Charsets.UTF_8)
    }

    /**
     * Returns the same target for every call, so all calls share one listener instance.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * Picks a store job by kind. Each branch commits only if setTransactionSuccessful is reached,
     * and endTransaction in finally rolls back when anything before it throws.
     */
    override fun runDatabaseTask(): Any? {
        return when (kind) {
            13 -> {
                val store = target as SqliteEventStore
                // The builder is reset before the cursor mapper fills it, together with the map,
                // from each dropped-event row.
                val builder = MetricsBuilder(25, false)
                builder.window = null
                builder.logSourceMetrics = ArrayList<Any>()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any, Any>()
                val database = store.database()
                database.beginTransaction()
                val report: ClientMetricsReport
                try {
                    // The mapper's return value becomes the report; a result of any other type
                    // fails the cast, and the transaction then rolls back.
                    report = SqliteEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        CursorMapper(store, map, builder, 11)
                    ) as ClientMetricsReport
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                report
            }
            14 -> {
                val store = target as SqliteEventStore
                // Worked example: clock 1,000,000 and cleanup age 600,000 give cutoff 400,000, so
                // only events with timestamp_ms below 400,000 are counted and deleted.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val database = store.database()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    // Counting per transport before deleting records each transport's losses as
                    // MESSAGE_TOO_OLD drops; both steps reuse args, so they use the same cutoff
                    // inside one transaction.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The number of deleted rows is the branch's result.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                deleted
            }
            15 -> {
                // Target must be an UploadWorker whose metricsStore is an SqliteEventStore.
                val store = (target as UploadWorker).metricsStore as SqliteEventStore
                val database = store.database()
                database.beginTransaction()
                try {
                    // Clearing the dropped counters and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Any kind other than 13, 14 or 15 lands here: it reads transport targets through
                // StoreQuery(0) and calls schedule on each with 1 and false.
                val restorer = target as PendingWorkRestorer
                @Suppress("UNCHECKED_CAST")
                val contexts = (restorer.eventStore as SqliteEventStore).inTransaction(StoreQuery(0)) as Iterable<TransportTarget>
                for (context in contexts) {
                    restorer.workScheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    /**
     * Sends the log batch as a POST. Connect and encode failures come back as status 500 or 400
     * rather than exceptions, but errors while reading the response still propagate as
     * IOException.
     */
    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): F_2 {
        val backend = target as TransportBackend
        val tag = TransportLog.tagFor("CctTransportBackend")
        val loggable = Log.isLoggable(tag, 4)
        val url = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // Connect timeout is fixed at 30 seconds, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically; 301, 302 and 307 are handed back to the caller
        // with the Location URL further down.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is only sent when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the GZIP stream before the connection stream, which lets
            // the gzip trailer be written before the body ends.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val batch = request.body as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = backend.dataEncoder.config as EncoderConfig
                    val encoderContext = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    // Flushing pushes the buffered writer's JSON into the GZIP stream before it
                    // closes; without it, buffered output could be lost.
                    encoderContext.add(batch)
                    encoderContext.unnest()
                    encoderContext.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // Both connection failures map to 500. These catches sit ahead of the general
            // IOException catch because both types extend IOException, which would otherwise
            // report them as 400.
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return F_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return F_2(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return F_2(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return F_2(400, null, 0L)
        }
        // Reading the status code happens outside the try, so an IOException here goes straight to
        // the caller.
        val responseCode = connection.responseCode
        val statusTag = TransportLog.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.info(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        TransportLog.info(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // For non-redirects, any status but 200 returns without reading the body; for example, 503
        // yields (503, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return F_2(responseCode, null, 0L)
            }
            // The body is decompressed only when the server says gzip. nextRequestWaitMillis from
            // the JSON response becomes the third argument.
            return connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val waitMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    F_2(responseCode, null, waitMillis)
                }
            }
        }
        // Redirect statuses return the code with the Location header parsed as a URL and a wait of
        // 0.
        val location = connection.getHeaderField("Location")
        return F_2(responseCode, URL(location), 0L)
    }

    /**
     * On API 25 and above with flag bit 1 set, read permission is requested first, and a failure
     * returns false. The content is then built with source 2 through the platform builder on API
     * 31+ or the compat builder below it. The method returns true only when performReceiveContent
     * returns null.
     */
    fun onCommitContent(info: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (info.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (info.impl as ContentInfoImpl).unwrap() as Parcelable
            // Copying the Bundle keeps the caller's opts unmodified when the content-info extra is
            // added.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = info.impl as ContentInfoImpl
        val data = ClipData(impl.description(), ClipData.Item(impl.contentUri()))
        val builder: ContentInfoBuilder
        if (sdkInt >= 31) {
            builder = PlatformContentInfoBuilder(data, 2)
        } else {
            val compatBuilder = ContentInfoBuilderImpl()
            builder = compatBuilder
            compatBuilder.clip = data
            compatBuilder.source = 2
        }
        builder.setLinkUri(impl.linkUri())
        builder.setExtras(extras)
        val content = builder.build()
        return ViewContentCompat.performReceiveContent(target as AppCompatEditText, content) == null
    }

    /**
     * Hands the completer to the camera step chosen by kind and returns a tag string. Most
     * branches leave completion to that step later; kind 6 completes at once.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            3 -> {
                val control = target as Camera2Control
                // The session config update runs on the control's executor rather than on the
                // calling thread.
                val runnable = DispatchRunnable(27, control, completer)
                control.executor.execute(runnable)
                return "updateSessionConfigAsync"
            }
            5 -> {
                val task = target as AePrecaptureTask
                task.cameraControl.meteringControl.triggerAePrecapture(completer)
                // The flag is set on the pipeline state right after triggering, so later capture
                // steps can see that precapture was started.
                task.pipelineState.aePrecaptureTriggered = true
                return "AePreCapture"
            }
            6 -> {
                (target as ScreenFlashTask).cameraControl.screenFlash.clear()
                // Completes the future immediately with null once the screen flash is cleared.
                completer.set(null)
                return "invokePostCaptureFuture"
            }
            7 -> {
                // Kind 7 comes from the secondary constructor, so target here is the M_2 builder
                // passed there.
                val callback = StillCaptureCallback(completer, 0)
                (target as M_2).b(callback)
                return "submitStillCapture"
            }
            9 -> {
                (target as ResultListener).completer = completer
                return "waitFor3AResult"
            }
            10 -> {
                val callback = CompleterCallback(completer, 1)
                @Suppress("UNCHECKED_CAST")
                (target as AtomicReference<Any?>).set(callback)
                return "OnScreenFlashUiApplied"
            }
            11 -> {
                val control = target as MeteringControl
                val runnable = ControlRunnable(4, control, completer)
                control.executor.execute(runnable)
                return "triggerAePrecapture"
            }
            else -> {
                // Every other kind expects a RequestCompleteListener, and the listener's own
                // string is embedded in the tag.
                val listener = target as RequestCompleteListener
                listener.completer = completer
                return "RequestCompleteListener[" + listener + "]"
            }
        }
    }

    /**
     * A null item or any unmatched id does nothing, and navigation is skipped while the fragment
     * has no activity.
     */
    override fun onMenuItemClick(item: MenuItem?) {
        val fragment = target as ActivitiesTabsFragment
        if (item != null) {
            val itemId = item.itemId
            if (itemId == 2131361867) {
                val activity = fragment.mainActivity
                if (activity != null) {
                    Navigator.navigate(activity, "ActivitiesMapView", false, null, 14)
                }
            } else if (itemId == 2131362098) {
                val activity = fragment.mainActivity
                if (activity != null) {
                    Navigator.navigate(activity, "FoliosView", false, 1, 6)
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Task<TokenResult> {
        val appCheck = target as AppCheckClient
        val token = appCheck.cachedToken
        if (token != null) {
            // Worked example: received at 1,000,000 with a 3,600,000 lifetime gives expiresAt
            // 4,600,000; at now 4,400,000 only 200,000 remains, so the cache is skipped.
            val expiresAt = token.receivedAtMillis + token.expiresInMillis
            // Reuse the cached token only while it stays valid for more than five minutes
            if (expiresAt - System.currentTimeMillis() > 300000L) {
                return Tasks.forResult(TokenResult.fromToken(appCheck.cachedToken))
            }
        }
        // Without a usable cached token, this returns a completed task holding a fixed token
        // string plus the exception, never a failed task.
        val error = FirebaseException("No AppCheckProvider installed.")
        return Tasks.forResult(TokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", error))
    }

    /**
     * Only true starts a wait; false or null returns the already-completed NULL_RESULT.
     */
    override fun apply(input: Any?): FutureResult {
        val value = input as Boolean?
        val pipeline = target as CapturePipeline
        if (true == value) {
            val timeoutNanos = pipeline.timeoutNanos
            val predicate = ResultPredicate(21)
            // Worked example: a timeout of 1,000,000,000 ns becomes 1000 ms for the TimeoutFuture.
            val toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
            val listener = ResultListener(predicate)
            val control = pipeline.cameraControl
            control.addCaptureResultListener(listener)
            val runnable = ControlRunnable(3, control, listener)
            val future = listener.future
            // The runnable runs on the control's executor once the listener's future finishes,
            // whatever the outcome.
            future.delegate.addListener(runnable, control.executor)
            return FutureWrappers.wrap(TimeoutFuture(future, pipeline.executor, toMillis, 1))
        }
        return CompletedFuture.NULL_RESULT
    }
}
