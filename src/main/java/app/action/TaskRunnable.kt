/*
 * Runs one small, fixed action chosen by taskId against a single target, so one Runnable class can
 * be posted for many unrelated jobs. Each id casts target to the type that id expects, and a
 * target of any other type fails with ClassCastException when run. Ids 0 to 28 have their own
 * action. Every other id treats the target as a ComponentActivity and invalidates its menu.
 * Several actions take and clear shared state under a lock and then do slower work, such as writes
 * or callbacks, after leaving it.
 */
package app.action

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Trace
import androidx.activity.ComponentActivity
import androidx.camera.core.impl.U_2
import camera2.CameraControlWrapper
import camera2.CaptureProcessor
import camera2.DeferredTask
import camera2.SessionStarter
import capture.CaptureNode
import capturetasks.PendingCapture
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.sidesheet.dragHelper
import com.google.android.material.sidesheet.settleState
import com.google.android.material.textfield.TextInputLayout
import com.solbeno.presentation.services.AppService
import compat.NotificationChannelUtils
import compat.StartupTask
import dispatch.MessageHandler
import emoji.FontMetadataLoader
import emojidata.EmojiMetadata
import endicon.ClearIconDelegate
import endicon.DropdownIconDelegate
import focus.Completer
import focus.FocusRequest
import fontio.FontFileUtils
import logging.Logger
import persistence.KeyValueMap
import persistence.MetadataWriter
import photocapture.CaptureTask
import ui.form.PhotoCaptureFragment
import pipeline.ScanPipeline
import processing.ImageProcessor
import app.scanner.CodeScannerFragment
import scanning.BarcodeScanner
import scanning.FrameAnalyzer
import scanning.ScannerHandle
import scanning.ScannerMap
import app.forms.CompleteFormsFragment
import serialization.KeysSerializer
import session.SessionHolder
import sheet.SettleTracker
import threading.ThreadChecks
import tracing.TraceNames
import typeface.TypefaceFactory
import userdata.UserDataStore
import views.FormScreen
import views.ListScreen
import views.LoadingController
import extensions.hideGone
import extensions.showView
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class TaskRunnable(
    val target: Any,
    val taskId: Int
) : Runnable {

    /**
     * The pairing of taskId and target type is only checked here, at run time, by the casts.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val fragment = target as PhotoFragment
                // With no launcher set, nothing is requested.
                fragment.permissionLauncher?.launch(Manifest.permission.CAMERA)
            }
            1 -> {
                val fragment = target as FocusRequest
                // The completer is completed with null once, then cleared, so a second run finds
                // null and does nothing.
                val observer = fragment.completer as Completer?
                if (observer != null) {
                    observer.set(null)
                    fragment.completer = null
                }
            }
            2 -> {
                val recyclerView = target as CarouselLayoutManager
                // Passes the current alignment back to its own setter, so the setter's work runs
                // again without changing the value.
                recyclerView.setCarouselAlignment(recyclerView.carouselAlignment)
            }
            3 -> {
                val controller = target as LoadingController
                // Order matters for callers: content is visible before the callback gets true, and
                // progress is hidden last.
                controller.contentView.showView()
                controller.callback.onResult(true)
                controller.progressView.hideGone()
            }
            4 -> {
                val request = target as CaptureProcessor
                // Under the lock, the pending callback is dropped and a queued request, if any, is
                // removed before it is issued. The same request cannot then be issued twice, and
                // issueRequest runs while the lock is still held.
                synchronized(request.lock) {
                    request.pendingCallback = null
                    val task = request.pendingRequest
                    if (task != null) {
                        request.pendingRequest = null
                        request.issueRequest(task)
                    }
                }
            }
            5 -> {
                val view = target as SessionStarter
                view.start()
            }
            6 -> {
                val request = (target as CameraControlWrapper).control as SessionHolder
                val task = request.node as CaptureNode?
                if (task != null) {
                    val task2 = task.state
                    // The thread check runs before the capture state is read or changed.
                    ThreadChecks.checkMainThread()
                    // A finished or already aborted capture is left alone; only a live one is
                    // marked aborted.
                    if (!task2.finished && !task2.aborted) {
                        task2.aborted = true
                    }
                }
            }
            7 -> {
                val fragment = target as CompleteFormsFragment?
                try {
                    fragment?.let {
                        val context = it.context
                        // Skips a detached fragment (null context) and one whose state is already
                        // saved.
                        if (context != null && !it.isStateSaved) {
                            val intent = Intent(context, AppService::class.java)
                            intent.action = "com.solbeno.Gather-sync-forms-pending-to-sent"
                            // From API 26 the service is started as a foreground service through
                            // the utility; older versions use plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannelUtils.startForegroundService(context, intent)
                            } else {
                                context.startService(intent)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure to start the service is logged and not rethrown.
                    Logger.error(e)
                }
            }
            8 -> {
                val fragment = target as PhotoCaptureFragment
                // Schedules a CaptureTask with id 1 to run 500 ms later.
                fragment.postDelayed(CaptureTask(fragment, 1), 500L)
            }
            9 -> {
                val fragment = target as CodeScannerFragment
                fragment.requestPermission.launch(Manifest.permission.CAMERA)
            }
            10 -> {
                val barcode = target as BarcodeScanner
                barcode.close()
            }
            11 -> {
                val category = target as FrameAnalyzer
                // stopped is set before update so that update already sees the stopped state;
                // action 16 does the same.
                category.stopped = true
                category.update()
            }
            12 -> {
                val task = target as DeferredTask
                task.execute()
            }
            13 -> {
                val room = target as U_2
                room.close()
            }
            14 -> {
                // Releases every scanner handle in the map; a null map releases nothing. Action 17
                // does the same for a SessionHolder.
                val adapter = ((target as ScanPipeline).handles as ScannerMap?)?.values
                adapter?.let {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as ScannerHandle).release()
                    }
                }
            }
            15 -> {
                val fragment = target as ListScreen
                fragment.list.scrollToPosition(0)
            }
            16 -> {
                val category = target as ImageProcessor
                category.stopped = true
                category.update()
            }
            17 -> {
                val adapter = ((target as SessionHolder).handles as ScannerMap?)?.values
                adapter?.let {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as ScannerHandle).release()
                    }
                }
            }
            18 -> loadEmojiTypeface()
            19 -> {
                val provider = target as UserDataStore
                var eTagOut: String? = null
                var found = false
                val ref = provider.userIdRef as AtomicMarkableReference<String?>
                synchronized(ref) {
                    // The mark means there is an unsaved value: it is read and unmarked under the
                    // lock, while the value itself stays. For example, "x" marked is written once,
                    // and a second run finds no mark and writes nothing.
                    if (ref.isMarked) {
                        found = true
                        eTagOut = ref.reference
                        ref.set(eTagOut, false)
                    }
                }
                // The write happens outside the lock and only when a marked value was taken.
                if (found) {
                    (provider.writer as MetadataWriter).writeUserId(provider.sessionId as String, eTagOut)
                }
            }
            20 -> {
                val handler = target as KeysSerializer
                var map: Map<String, String>? = null
                (handler.pendingTask as AtomicReference<Any?>).set(null)
                // Locks are taken handler first, then the key map. The map is copied into a new
                // HashMap and wrapped unmodifiable, so the writer gets a snapshot that later
                // changes to data do not affect.
                synchronized(handler) {
                    val ref = handler.keysRef as AtomicMarkableReference<KeyValueMap>
                    if (ref.isMarked) {
                        val obj = ref.reference
                        synchronized(obj) {
                            map = Collections.unmodifiableMap(HashMap(obj.data))
                        }
                        // Only the mark is cleared; the same key map stays referenced.
                        ref.set(ref.reference, false)
                    }
                }
                // Nothing is written unless the keys were marked.
                map?.let {
                    val provider = handler.store as UserDataStore
                    val value = handler.isInternal
                    (provider.writer as MetadataWriter).writeKeys(provider.sessionId as String, value, it)
                }
            }
            21 -> (target as MessageHandler).sendEmptyMessage(1)
            22 -> (target as FormScreen).emptyView.showView()
            23 -> (target as PendingCapture).execute()
            24 -> (target as StartupTask).execute()
            25 -> {
                // Lets a side sheet keep settling: this task either advances settling again or
                // finishes it.
                val handler = target as SettleTracker
                handler.posted = false
                val sheetBehavior = handler.behavior as SideSheetBehavior<*>
                val dragHelper = sheetBehavior.dragHelper
                // With no drag helper, or one that is no longer settling, settleState(targetState) is called
                // only when the state is 2 (settling). Otherwise settling continues toward the same target state.
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    if (sheetBehavior.state == 2) {
                        sheetBehavior.settleState(handler.targetState)
                    }
                } else {
                    handler.continueSettling(handler.targetState)
                }
            }
            26 -> (target as ClearIconDelegate).animateIcon(true)
            27 -> {
                val dropDownList = target as DropdownIconDelegate
                // The icon's checked state and popupDirty both follow whether the popup is showing
                // when this runs.
                val isPoppingUp = dropDownList.autoCompleteView.isPopupShowing
                dropDownList.setIconChecked(isPoppingUp)
                dropDownList.popupDirty = isPoppingUp
            }
            // With no edit text, nothing is laid out again.
            28 -> (target as TextInputLayout).editText?.requestLayout()
            else -> (target as ComponentActivity).invalidateMenu()
        }
    }

    // Builds the emoji typeface and its metadata, then reports success or failure to the loader's callback.
    private fun loadEmojiTypeface() {
        val state = target as FontMetadataLoader
        synchronized(state.lock) {
            // Stops before any font work when no callback is registered. The callback is read
            // again under the lock at the end and may be null by then, which the safe calls allow.
            if (state.callback == null) return
        }
        try {
            val fontInfo = state.retrieveFontInfo()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                // Waits for any current holder of the lock.
                synchronized(state.lock) {
                }
            }
            // Every non-zero code, including 2 after the wait above, becomes an exception and so
            // an onFailed report.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Each Trace.beginSection has its endSection in a finally block, so the trace sections
            // stay balanced when an exception is thrown.
            val z3Var2 = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val eVar = state.context
                Trace.beginSection(TraceNames.truncate("TypefaceCompat.createFromFontInfo"))
                val createFromFontInfo = try {
                    TypefaceFactory.createFromFontInfo(eVar, null, arrayOf(fontInfo), 0)
                } finally {
                    Trace.endSection()
                }
                // The font file is memory-mapped from the URI in the font info.
                val byteBuffer = FontFileUtils.mmap(state.context, null, fontInfo.uri)
                // A missing mapped file and a null typeface end in the same exception, which is
                // reported through onFailed().
                if (byteBuffer == null || createFromFontInfo == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    // The metadata built here is the value of the try expression, so it is what
                    // onLoaded receives.
                    EmojiMetadata.create(createFromFontInfo, byteBuffer)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // onLoaded runs while the lock is held; cleanUp runs after the lock is released.
            synchronized(state.lock) {
                val cVar = state.callback
                cVar?.onLoaded(z3Var2)
            }
            state.cleanUp()
        } catch (throwable: Throwable) {
            synchronized(state.lock) {
                val cVar2 = state.callback
                cVar2?.onFailed(throwable)
            }
            state.cleanUp()
        }
    }
}
