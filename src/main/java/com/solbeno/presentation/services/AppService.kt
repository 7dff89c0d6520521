/*
 * Runs as a long-lived foreground service. On creation it injects its dependencies, shows a status
 * notification, registers battery, Bluetooth, GPS and network listeners, and launches background
 * coroutines in its lifecycle scope, each given this service. Start intents are dispatched by
 * action string to form, code, photo and status work. The upload-type actions share the single
 * uploadJob slot, so a newer request cancels the previous one. Location tracking switches between
 * continuous updates and a polling coroutine held in locationJob, depending on appState and stored
 * preferences. onDestroy tears down what onCreate registered, and every start command reschedules
 * a delayed status check in commandJob.
 */
package com.solbeno.presentation.services

import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import bluetooth.BleService
import cache.ImageCache
import app.codesync.ActivityStatusCheck
import app.codesync.ActivityStatusRefresh
import codesync.BackgroundLocationPolling
import app.codesync.BatteryObserver
import app.codesync.BleStateObserver
import app.codesync.BluetoothObserver
import app.codesync.CleanupJob
import app.codesync.ConnectionObserver
import app.codesync.ConnectionStatusObserver
import app.codesync.DataStoreObserver
import app.codesync.DelayedActivityStatusCheck
import app.codesync.GpsObserver
import app.codesync.KtorClientStarter
import app.codesync.PhotoIdDelete
import app.codesync.PhotoIdUpload
import app.codesync.PhotoSync
import app.codesync.PrefetchCodes
import app.codesync.ProcessCodeIntent
import app.codesync.RejectedPhotoIdHandler
import app.codesync.RejectedPhotoSync
import app.codesync.RestartJob
import codesync.ServiceEventCollector
import app.codesync.ServiceRefreshJob
import app.codesync.SettingsObserver
import app.codesync.ShakeSensorJob
import app.codesync.StartupJob
import app.codesync.SyncJob
import app.receiver.EventHandler
import app.receiver.FlowBroadcastReceiver
import com.bumptech.glide.c_2
import com.solbeno.presentation.MainApp
import app.solbeno.util.ConfigUtils
import dagger.Lazy
import dispatchers.AppDispatchers
import forms.FormSyncService
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.location3.LocationProvider
import logging.Logger
import network.CaptureState
import network.NetworkStateMonitor
import app.notification.NotificationHelper
import observer.MobileDataObserver
import polling.BackgroundPollingController
import app.media.ApiClient
import prefs.ApiClientImpl
import app.location2.LocationEventHolder
import app.remote.ApiClientFactory
import settings.SettingKey
import app.shake.ShakeDetector
import socket.CommandSender
import sos.SosConfirmation
import storage.DiskLruWriter
import app.support.ContextPrefs
import app.support.LocaleUtils
import app.support.PermissionUtils
import app.upload2.FormStatusUpdater
import app.worker.FormSyncManager

/**
 * Foreground service that coordinates location tracking, socket communication
 * and background synchronization.
 */
class AppService : LifecycleService() {

    companion object {
        const val initialServiceState = 0

        /**
         * Each observer below suspends indefinitely, collecting a flow into a
         * ServiceEventCollector for this service. A distinct integer is passed per source (0, 1, 6
         * and 8), so one collector class serves several flows.
         */
        @JvmStatic
        suspend fun observePlatformCommands(service: AppService): Nothing =
            service.socketService.platformCommandActions.collect(ServiceEventCollector(service, 0))

        @JvmStatic
        suspend fun observeArEvents(service: AppService): Nothing =
            service.arService.events.collect(ServiceEventCollector(service, 1))

        @JvmStatic
        suspend fun observeLocationUpdates(service: AppService): Nothing {
            // The socket connection status is pushed into the notification before location
            // collection starts, so the notification is current even before any location is
            // emitted.
            service.notify.updateStatusNotification(service.socketService.socketConnectionStatus)
            service.locationService.locations.collect(ServiceEventCollector(service, 6))
        }

        /**
         * shakeManager is a dagger Lazy, so the detector is only instantiated when get() is first
         * called, here or in onDestroy.
         */
        @JvmStatic
        suspend fun observeShakes(service: AppService): Nothing =
            service.shakeManager.get().shakes.collect(ServiceEventCollector(service, 8))

        @JvmStatic
        suspend fun sendSos(service: AppService) {
            val delayText = ConfigUtils.getValue(SettingKey.Sos)
            // toLongOrNull yields null for missing or non-numeric text, so null or "abc" gives a 3
            // second delay while "10" gives 10.
            val delaySeconds = delayText?.toLongOrNull() ?: 3L
            val sosMode = ConfigUtils.getInt(SettingKey.Sos, 0)
            // Comparing with true means a null result is treated the same as a refusal, and the
            // function returns with no side effects.
            if (SosConfirmation.await(delaySeconds) != true) return
            // The active flag is saved before the command is sent over the socket.
            service.preferences.save(ApiClient.SOS_ACTIVE, true)
            service.socketService.sendCommand("SOS")
            // The extra call runs only when the mode is 1; the mode defaults to 0 when the setting
            // is absent.
            if (sosMode == 1) {
                c_2.z(service)
            }
        }
    }

    @Inject
    lateinit var locationService: LocationProvider

    @Inject
    lateinit var arService: LocationEventHolder

    @Inject
    lateinit var socketService: CommandSender

    @Inject
    lateinit var preferences: ApiClient

    @Inject
    lateinit var notify: NotificationHelper

    @Inject
    lateinit var photoStorage: Lazy<FormStatusUpdater>

    @Inject
    lateinit var s3Storage: Lazy<FormStatusUpdater>

    @Inject
    lateinit var dispatcher: AppDispatchers

    @Inject
    lateinit var batteryBroadcast: EventHandler

    @Inject
    lateinit var bluetoothBroadcast: EventHandler

    @Inject
    lateinit var gpsBroadcast: EventHandler

    @Inject
    lateinit var connection: CaptureState

    @Inject
    lateinit var rejectedPhotoService: Lazy<FormStatusUpdater>

    @Inject
    lateinit var codeService: Lazy<FormStatusUpdater>

    @Inject
    lateinit var synFormsService: FormSyncService

    @Inject
    lateinit var bleService: BleService

    @Inject
    lateinit var shakeManager: Lazy<ShakeDetector>

    /**
     * Slot shared by the upload and sync actions in onStartCommand; each of them cancels the
     * current job before storing its own, so the newest request supersedes an older one.
     */
    var uploadJob: Job? = null
    /**
     * Background polling coroutine started by updateLocationMode; it is cancelled whenever
     * continuous updates are chosen, and again in onDestroy.
     */
    var locationJob: Job? = null
    /**
     * Delayed status check that is replaced on every start command.
     */
    var commandJob: Job? = null
    /**
     * Compared against the exact strings "Foreground" and "Background". Any other value leaves
     * location requests untouched in updateLocationMode, and only the profile notification may be
     * shown.
     */
    var appState: String = "Background"
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private var mobileDataObserver: MobileDataObserver? = null

    suspend fun updateLocationMode(showProfile: Boolean) {
        try {
            val prefs = preferences
            val pollingProfileId = try {
                // The concrete ApiClientImpl is needed for its context. If the cast or the read
                // throws, profile 1 is used, which is also the default when the key is absent.
                ContextPrefs.sharedPreferences((prefs as ApiClientImpl).context).getInt("polling_profile_id", 1)
            } catch (e: Exception) {
                1
            }
            // Foreground requests updates with 5000L and cancels any poller. Because of the early
            // return, the profile notification is shown only inside this branch on this path.
            if (appState == "Foreground") {
                if (showProfile) {
                    notify.showPollingProfile(pollingProfileId)
                }
                locationService.requestUpdates(5000L)
                locationJob?.cancel()
                return
            }
            // Any exception while reading yields false, which forces the polling branch. For
            // example, an unreadable preference with profile 1 still ends up polling.
            val backgroundTracking = isBackgroundTrackingEnabled()
            if (appState == "Background") {
                // Polling profiles 1 and 2 keep continuous updates while in background
                if (backgroundTracking && (pollingProfileId == 1 || pollingProfileId == 2)) {
                    locationService.requestUpdates(5000L)
                    locationJob?.cancel()
                } else {
                    // Requesting 0L and launching BackgroundLocationPolling replaces continuous
                    // updates with the polling coroutine. The previous locationJob is cancelled
                    // first so an older poller is not left running beside the new one.
                    locationService.requestUpdates(0L)
                    locationJob?.cancel()
                    locationJob = lifecycleScope.launch(dispatcher.io) {
                        BackgroundLocationPolling(this@AppService)
                    }
                }
            }
            if (showProfile) {
                notify.showPollingProfile(pollingProfileId)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Only stopping is handled here; false does nothing. On Android 12 (S) and later, the stop
     * also requires the BLUETOOTH_SCAN permission and is skipped without it. Earlier versions stop
     * whenever asked.
     */
    fun updateBleScanning(shouldStop: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.hasPermission(this, "android.permission.BLUETOOTH_SCAN") && shouldStop) {
                bleService.stopScanning(this)
                return
            }
        } else if (shouldStop) {
            bleService.stopScanning(this)
            return
        }
    }

    suspend fun isBackgroundTrackingEnabled(): Boolean =
        try {
            // A failed read counts as tracking disabled.
            preferences.read(ApiClient.BACKGROUND_TRACKING, false)
        } catch (e: Exception) {
            false
        }

    override fun onCreate() {
        (applicationContext.applicationContext as MainApp).appComponent.inject(this)
        super.onCreate()

        val notification = notify.buildStatusNotification("Enlazando con Kavora...")
        try {
            // A failure to enter the foreground is logged, so receiver registration and the
            // coroutines below still start.
            startForeground(2, notification)
        } catch (e: Exception) {
            Logger.error(e)
        }

        // These three receivers are unregistered in onDestroy by casting each one to
        // FlowBroadcastReceiver.
        batteryBroadcast.register()
        bluetoothBroadcast.register()
        gpsBroadcast.register()

        val monitor = connection as NetworkStateMonitor
        // The callback only reports networks that have internet and have been validated. On
        // Android 9 (P) and later, where the capability exists, they must also be not suspended.
        val builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)
        }
        monitor.connectivityManager.registerNetworkCallback(builder.build(), monitor)
        val contentResolver = monitor.context.contentResolver
        val mobileDataUri = Settings.Secure.getUriFor("mobile_data")
        // The handler uses the calling thread's looper. onCreate runs on the main thread, so
        // mobile-data change callbacks are delivered there.
        val handler = Handler(Looper.myLooper()!!)
        val observer = MobileDataObserver(monitor, handler)
        mobileDataObserver = observer
        // With notifyForDescendants set to true, changes under the mobile_data setting URI also
        // reach the observer.
        contentResolver.registerContentObserver(mobileDataUri, true, observer)

        // Each of these coroutines runs concurrently on the IO dispatcher inside lifecycleScope,
        // so launch order does not fix execution order. All of them are cancelled when the scope
        // is cancelled in onDestroy.
        lifecycleScope.launch(dispatcher.io) {
            KtorClientStarter(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            BatteryObserver(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            BluetoothObserver(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            GpsObserver(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            ConnectionObserver(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            ConnectionStatusObserver(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            CleanupJob(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            StartupJob(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            SyncJob(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            ServiceRefreshJob(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            ShakeSensorJob(this@AppService)
        }

        lifecycleScope.launch(dispatcher.io) {
            SettingsObserver(this@AppService)
        }
        try {
            // The try only covers the launch call itself. Exceptions thrown later inside the
            // coroutine surface through lifecycleScope, not this catch.
            lifecycleScope.launch(dispatcher.io) {
                BleStateObserver(this@AppService)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        lifecycleScope.launch(dispatcher.io) {
            DataStoreObserver(this@AppService)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("onDestroy")
        // Clearing these static references means code reading them afterwards sees null instead of
        // this destroyed instance.
        BackgroundPollingController.appServiceInstance = null
        BackgroundPollingController.bleAppServiceInstance = null
        // Passing true stops BLE scanning, subject to the permission check on S and later.
        updateBleScanning(true)

        val ctxApp = applicationContext
        // Each unregister is wrapped separately, so one failure does not skip the rest.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        try {
            ctxApp.unregisterReceiver(batteryBroadcast as FlowBroadcastReceiver)
        } catch (e: Exception) {
            Logger.error(e)
        }
        try {
            ctxApp.unregisterReceiver(bluetoothBroadcast as FlowBroadcastReceiver)
        } catch (e: Exception) {
            Logger.error(e)
        }

        try {
            ctxApp.unregisterReceiver(gpsBroadcast as FlowBroadcastReceiver)
        } catch (e2: Exception) {
            Logger.error(e2)
        }

        val monitor = connection as NetworkStateMonitor
        try {
            monitor.connectivityManager.unregisterNetworkCallback(monitor)
        } catch (e2: Exception) {
            Logger.error(e2, "Can't be unsubscribe")
        }
        // The observer saved in onCreate is unregistered if present, then the field is cleared so
        // a repeated teardown does nothing.
        mobileDataObserver?.let { monitor.context.contentResolver.unregisterContentObserver(it) }
        mobileDataObserver = null
        socketService.destroy()
        // Pending captures and per-capture jobs are dropped before the form uploader is destroyed.
        val formSync = synFormsService as FormSyncManager
        formSync.pendingCaptures.clear()
        formSync.captureJobs.clear()
        formSync.uploader.destroy()

        // Calling get() on a dagger Lazy constructs the instance if it was never used, so teardown
        // may first build these services.
        rejectedPhotoService.get().destroy()
        s3Storage.get().destroy()
        codeService.get().destroy()

        // The memory cache is emptied and the singleton reference dropped, releasing images held
        // by it.
        ImageCache.getInstance().memoryCache?.evictAll()
        ImageCache.instance = null

        val detector = shakeManager.get()
        // The safe cast leaves sensorManager null if the service is unavailable, and unregistering
        // is then skipped.
        val sensorManager = detector.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensorManager?.unregisterListener(detector)

        ApiClientFactory.cache?.clear()
        ApiClientFactory.cache = null

        // These jobs are cancelled explicitly before the whole lifecycleScope. Cancelling the
        // scope also stops the observers from onCreate and commandJob.
        uploadJob?.cancel()
        locationJob?.cancel()

        lifecycleScope.cancel()

        try {
            // Shutting down the static executor stops it from accepting new writes; tasks already
            // submitted still run to completion under ExecutorService semantics.
            DiskLruWriter.executor.shutdown()
        } catch (e3: Exception) {
            Logger.error(e3)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LocaleUtils.applyLocale(baseContext)

        super.onStartCommand(intent, flags, startId)

        // A null intent, as a sticky restart delivers, or a missing action skips dispatch. The
        // delayed status check below is still rescheduled.
        intent?.action?.let { actionVal ->
            when (actionVal) {
                "com.solbeno.Gather-stop_service" -> try {
                    // The notification is removed before the service stops itself.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                } catch (e: Exception) {
                    Logger.error(e)
                }

                "com.solbeno.Gather.sent_sos" -> {
                    try {
                        val notification =
                            notify.buildStatusNotification("Enlazando con Kavora...")
                        // The service re-enters the foreground with the same notification id used
                        // in onCreate and refreshes it with the socket status, then RestartJob
                        // runs in the background.
                        startForeground(
                            2,
                            notification,
                        )
                        notify.updateStatusNotification(socketService.socketConnectionStatus)
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                    lifecycleScope.launch(dispatcher.io) {
                        RestartJob(this@AppService)
                    }
                }

                "com.solbeno.Gather-sync-forms-pending-to-sent" -> {
                    // Form and activity sending run in the form manager's own scope rather than
                    // lifecycleScope, so cancelling this service's scope does not cancel them.
                    val formSync = synFormsService as FormSyncManager
                    formSync.scope.launch {
                        formSync.sendPendingForms()
                    }
                }

                "com.solbeno.Gather-sync-activities-pending-to-sent" -> {
                    val formSync = synFormsService as FormSyncManager
                    formSync.scope.launch {
                        formSync.sendPendingActivities()
                    }
                }

                "com.solbeno.Gather-update-service-status" -> lifecycleScope.launch(dispatcher.io) {
                    ActivityStatusCheck(intent, this@AppService).run()
                }

                "com.solbeno.Gather-sync-code--by-id" -> {
                    // This is the replace pattern shared with the photo actions below. For
                    // example, a code sync request cancels an in-flight photo upload stored in
                    // uploadJob.
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        ProcessCodeIntent(intent, this@AppService)
                    }
                }

                "com.solbeno.Gather-sync-codes-pending-to-sent" -> {
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        PrefetchCodes(this@AppService)
                    }
                }

                "com.solbeno.Gather-sent-form-data-by-capture-id" -> {
                    // If the form_capture_id extra is missing, this action does nothing.
                    intent.getStringExtra("form_capture_id")?.let { cid ->
                        (synFormsService as FormSyncManager).onCaptureComplete(cid)
                    }
                }

                "com.solbeno.Gather-force-sent-form-data-by-capture-id" -> {
                    // The force variant cancels and removes any running job for that capture id
                    // before calling onCaptureComplete directly.
                    intent.getStringExtra("form_capture_id")?.let { cid ->
                        val formSync = synFormsService as FormSyncManager
                        val captureJobs = formSync.captureJobs
                        captureJobs[cid]?.cancel()
                        captureJobs.remove(cid)
                        formSync.onCaptureComplete(cid)
                    }
                }

                "com.solbeno.Gather-upload-incomplete-photos" -> {
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        PhotoSync(this@AppService).run()
                    }
                }

                "com.solbeno.Gather-upload-pending-rejected-photos" -> {
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        RejectedPhotoSync(this@AppService).run()
                    }
                }

                "com.solbeno.Gather-upload-photo-id" -> {
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        PhotoIdUpload(
                            intent,
                            this@AppService
                        ).run()
                    }
                }

                "com.solbeno.Gather-force-upload-photo-id" -> {
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        PhotoIdDelete(intent, this@AppService).run()
                    }
                }

                "com.solbeno.Gather-upload-rejected-photo-id" -> {
                    uploadJob?.cancel()
                    uploadJob = lifecycleScope.launch(dispatcher.io) {
                        RejectedPhotoIdHandler(intent, this@AppService).run()
                    }
                }

                "com.solbeno.Gather-unsynchronized-activities" -> lifecycleScope.launch(dispatcher.io) {
                    ActivityStatusRefresh(this@AppService).run()
                }

                "com.solbeno.Gather-change-shake-state" -> lifecycleScope.launch(dispatcher.io) {
                    // The same shake sensor setup as in onCreate runs again. The new coroutine is
                    // not tracked, and earlier runs are not cancelled here.
                    ShakeSensorJob(this@AppService)
                }
            }
        }
        // A new start command cancels a status check still pending from the previous command and
        // schedules a fresh one.
        commandJob?.cancel()
        commandJob = lifecycleScope.launch(dispatcher.io) {
            DelayedActivityStatusCheck(this@AppService).run()
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // delivers a null intent.
        return START_STICKY
    }
}
