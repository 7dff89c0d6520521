/*
 * Bundles many unrelated small jobs into one Runnable that picks its work by an integer tag. The
 * constructor stores a target object b and a case number a, and run casts b to the type that case
 * expects and performs one action on it. The cases cover camera open, close and reopen steps,
 * lifecycle pause and stop dispatch, activity recreation, preference saving, starting a service,
 * view tinting and animation, and draining queues. Because b is untyped, each tag must be paired
 * with an object of the matching type, or the cast in run throws ClassCastException.
 */
package androidx.activity

import activities.CompleteActivitiesFragment
import app.ui.adapters.ItemViewHolder
import app.binding.CounterBinding
import app.binding.IconRowBinding
import app.binding.NotifyBinding
import cache.ClearableCache
import callbacks.SelectorCallback
import camera.CameraCallback
import camera.CameraController
import camera.CameraState
import camera.CameraStateHolder
import camera.CaptureCallback
import camera.CaptureSession
import camera.PendingQueue
import cameramanager.AvailabilityCallbackWrapper
import events.EventStore
import ui.forms.FormFieldHolder
import futures.CancellableFuture
import logging.Logger
import messaging.IntentRequest
import notifications.NotificationChannelUtils
import parsing.StringListParser
import persistence.StringListWriter
import recreate.RecreateReflection
import recreate.StopAndRecreateCallback
import runnables.PairRunnable
import scheduling.StoreInitializer
import app.support.ContextPrefs
import util.Checks

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.util.Log
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.S_2
import androidx.lifecycle.j0_2
import androidx.recyclerview.widget.RecyclerView

import com.solbeno.presentation.services.AppService
import com.solbeno.presentation.ui.customs.NotifyView

import java.util.ArrayDeque

/**
 * Both fields are fixed at construction, so an instance performs the same action every time it
 * runs; any tag outside 0 to 24 falls to the last branch, which treats b as an fe.a_2 and invokes
 * it.
 */
class l_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                // Runs the stored pending runnable at most once: it is nulled after running, so
                // running this task again does nothing.
                val owner = b as m_2
                val pending = owner.b
                if (pending != null) {
                    pending.run()
                    owner.b = null
                }
            }
            1 -> o_2.a(b as o_2)
            2 -> {
                val controller = (b as CameraStateHolder).controller
                // Closes only while the state is still PENDING_OPEN; if the state changed before
                // this task ran, nothing happens.
                if (controller.state == CameraState.PENDING_OPEN) controller.closeCamera(false)
            }
            3 -> {
                val controller = (b as StringListParser).controller as CameraController
                // Acts only if the state is OPENED at the moment this runs.
                if (controller.state == CameraState.OPENED) {
                    controller.openCamera()
                }
            }
            // Passing true lets the cancel interrupt work that is already running.
            4 -> (b as CancellableFuture).cancel(true)
            5 -> {
                val owner = b as S_2
                val registry = owner.f
                // Order matters: ON_PAUSE is sent and c set when b is zero, and ON_STOP needs c
                // set as well as a being zero. With both counters at zero, one run sends ON_PAUSE
                // then ON_STOP; with a zero but b nonzero and c unset, no event is sent.
                if (owner.b == 0) {
                    owner.c = true
                    registry.e(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            6 -> {
                val select = b as CounterBinding
                val catalog = select.thirdView as RecyclerView
                val root = catalog.layoutParams as FrameLayout.LayoutParams
                // Copies the list's current measured height into its layout params, which pins the
                // height at its present value. Reassigning layoutParams makes the change take
                // effect.
                root.height = (select.thirdView as RecyclerView).height
                catalog.layoutParams = root
            }
            7 -> (b as com.google.android.material.timepicker.e_2).l()
            // The finally makes a() run even when i() throws.
            8 -> (b as com.google.firebase.storage.q_2).run {
                try {
                    i()
                } finally {
                    a()
                }
            }
            9 -> {
                val activity = b as Activity
                // A finishing activity is left alone. From API 28 on, a plain recreate is used.
                if (activity.isFinishing) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate()
                    return
                }
                // On API 26 and 27 the relaunch goes through the reflected method instead of Activity.recreate.
                val fixOrientationCurrentActivityOnApi26or27 = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                val getActivitiesMethod = RecreateReflection.getActivitiesMethod
                var recreated = false
                // The reflective path needs the activities method on API 26 and 27, and at least
                // one of the two stop methods on every version. Otherwise recreated stays false
                // and the plain recreate at the end runs.
                if ((!fixOrientationCurrentActivityOnApi26or27 || getActivitiesMethod != null) &&
                    (RecreateReflection.stopMethod != null || RecreateReflection.fallbackStopMethod != null)
                ) {
                    try {
                        val mInstrumentationObject = RecreateReflection.instrumentationField.get(activity)
                        // The second field is read only when the first is non-null; both must be
                        // present to continue.
                        val mActivitiesObject = if (mInstrumentationObject != null) RecreateReflection.activitiesField.get(activity) else null
                        if (mInstrumentationObject != null && mActivitiesObject != null) {
                            val application = activity.application
                            val stopAndRecreateAsyncCallback = StopAndRecreateCallback(activity)
                            // The callback is registered and tag 14 is queued on the main handler
                            // before the relaunch call.
                            application.registerActivityLifecycleCallbacks(stopAndRecreateAsyncCallback)
                            val handler = RecreateReflection.mainHandler
                            handler.post(
                                PairRunnable(14, stopAndRecreateAsyncCallback, mInstrumentationObject),
                            )
                            try {
                                if (fixOrientationCurrentActivityOnApi26or27) {
                                    // The first argument after the receiver is the instrumentation
                                    // object, followed by null, zero and false values in a fixed
                                    // order. A different parameter count or order makes invoke
                                    // throw, and the catch below then routes to the fallback.
                                    getActivitiesMethod!!.invoke(
                                        mActivitiesObject,
                                        mInstrumentationObject,
                                        null,
                                        null,
                                        0,
                                        false,
                                        null,
                                        null,
                                        false,
                                        false,
                                    )
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // Posted in finally, so tag 15 is queued whether or not the
                                // relaunch call throws.
                                handler.post(
                                    PairRunnable(15, application, stopAndRecreateAsyncCallback),
                                )
                            }
                            // Set only after the whole sequence succeeds. Any throw skips it, so
                            // the activity is still recreated once by the fallback.
                            recreated = true
                        }
                    } catch (_: Throwable) {
                        // Any failure falls back to a plain recreate below.
                    }
                }
                if (!recreated) {
                    activity.recreate()
                }
            }
            10 -> {
                val view = b as NotifyView
                val springAnimation = view.springAnimation
                // Sets the spring's target to 160 dp converted to pixels, then starts the
                // animation toward it.
                springAnimation.spring.finalPosition = ContextPrefs.dpToPx(160)
                springAnimation.start()
            }
            11 -> {
                val listPref = b as StringListWriter
                val items = listPref.items as ArrayDeque<String>
                // Holds the deque's lock while joining, so writers that lock the same deque cannot
                // change it in the middle of the loop.
                synchronized(items) {
                    val editor = (listPref.prefs as SharedPreferences).edit()
                    val joinedBuilder = StringBuilder()
                    for (s in items) {
                        // Each item is followed by the separator, including the last one. For
                        // example, ["a","b"] with "," is stored as "a,b,".
                        joinedBuilder.append(s).append(listPref.separator as String)
                    }
                    // commit writes synchronously and blocks the calling thread until the write
                    // finishes.
                    editor.putString(listPref.key as String, joinedBuilder.toString())
                        .commit()
                }
            }
            12 -> {
                val service = b as IntentRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " +
                        service.intent.action +
                        " finishing.",
                )
                // trySetResult does not throw if the task is already complete, so a late or
                // repeated timeout is harmless.
                service.taskSource.trySetResult(null)
            }
            13 -> {
                // A null fragment, a detached fragment with no context, or one whose state is
                // already saved ends the task without starting the service.
                val childFragment = b as CompleteActivitiesFragment? ?: return
                try {
                    val context = childFragment.context ?: return
                    if (childFragment.isStateSaved) return
                    val serviceIntent = Intent(context, AppService::class.java)
                    serviceIntent.action = "com.solbeno.Gather-sync-activities-pending-to-sent"
                    // From API 26 on, the service is started through the foreground helper; older
                    // versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannelUtils.startForegroundService(context, serviceIntent)
                    } else {
                        context.startService(serviceIntent)
                    }
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
            14 -> {
                val cam = b as CameraController
                // Both pending flags are cleared before the state is inspected.
                cam.pendingReopen = false
                cam.pendingClose = false
                cam.log("OpenCameraConfigAndClose is done, state: ${cam.state}", null)
                // Branches on enum ordinals, so reordering the CameraState constants changes which
                // branch runs.
                when (cam.state.ordinal) {
                    1, 4 -> {
                        // Requires the pending request list to be empty before reset.
                        Checks.checkState(null, cam.pendingRequests.isEmpty())
                        cam.reset()
                    }

                    6 -> {
                        // A nonzero error code is reported through the error handler; a zero code
                        // closes the camera instead.
                        if (cam.errorCode != 0) {
                            cam.log("OpenCameraConfigAndClose in error: ${CameraController.describeError(cam.errorCode)}", null)
                            cam.errorHandler.notifyError()
                        } else {
                            cam.closeCamera(false)
                        }
                    }

                    else -> cam.log("OpenCameraConfigAndClose finished while in state: ${cam.state}", null)
                }
            }
            // Closes the CameraDevice passed as b.
            15 -> (b as CameraDevice).close()
            16 -> {
                val reopen = b as j0_2
                // Does nothing when the flag b is set. Otherwise it asserts that the controller is
                // in one of the two reopening states, and shouldReopen decides between reopening
                // and closing.
                if (!reopen.b) {
                    val callback = reopen.d as CameraCallback
                    Checks.checkState(
                        null,
                        callback.controller.state == CameraState.REOPENING || callback.controller.state == CameraState.REOPENING_QUIRK,
                    )
                    if (callback.shouldReopen()) {
                        callback.controller.reopenCamera(true)
                    } else {
                        callback.controller.closeCamera(true)
                    }
                }
            }
            // Advances the capture session's state machine by one update.
            17 -> (b as CaptureSession).stateMachine.update()
            18 -> (b as ClearableCache).clear()
            19 -> {
                val queue = b as PendingQueue
                // Returns early when there is nothing pending; leaving the synchronized block
                // releases the lock.
                synchronized(queue.lock) {
                    if (queue.pending.isEmpty()) return
                    try {
                        queue.dispatch(queue.pending)
                    } finally {
                        // Clearing in finally means items are dropped even if dispatch throws, so
                        // they are never delivered twice.
                        queue.pending.clear()
                    }
                }
            }
            20 -> {
                val set = b as LinkedHashSet<CaptureCallback>
                // The set keeps insertion order, and each callback is passed itself as the
                // argument.
                for (cb in set) {
                    cb.handle(cb)
                }
            }
            // Forwards the notification to the wrapped callback.
            21 -> (b as AvailabilityCallbackWrapper).callback.onCameraAccessPrioritiesChanged()
            22 -> {
                val viewHolder = b as FormFieldHolder
                val binding = viewHolder.binding as IconRowBinding

                // The tint is applied only in night mode; in day mode the icon keeps its existing
                // color filter.
                if (ContextPrefs.isNightMode(binding.root.context)) {
                    binding.icon.setColorFilter(
                        androidx.core.content.ContextCompat.getColor(
                            binding.root.context,
                            2131100612,
                        ),
                        PorterDuff.Mode.SRC_IN,
                    )
                }
            }
            23 -> {
                val view = b as StoreInitializer
                // Wraps the initializer in a SelectorCallback with tag 16, which the store runs
                // through runGuarded.
                val callback = SelectorCallback(view, 16)
                (view.store as EventStore).runGuarded(callback)
            }
            24 -> {
                val view = b as ItemViewHolder
                val binding = view.binding as NotifyBinding

                // Same night-mode-only tint as case 22, here applied to the notify image view.
                if (ContextPrefs.isNightMode((binding.root as FrameLayout).context)) {
                    (binding.notifyView as AppCompatImageView).setColorFilter(
                        androidx.core.content.ContextCompat.getColor(
                            (binding.root as FrameLayout).context,
                            2131100612,
                        ),
                        PorterDuff.Mode.SRC_IN,
                    )
                }
            }
            else -> (b as fe.a_2).invoke()
        }
    }
}
