package com.solbeno.presentation.services

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.BatteryManager
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.action.PhotoCaptionPreview
import app.codesync.DeviceStatus
import app.evidence.PhotographicEvidenceFragment
import app.main.MapTypeSelectorFragment
import app.media.ApiClient
import app.support.ContextPrefs
import app.upload2.TransferHolder
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.google.firebase.FirebaseApp
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import com.solbeno.presentation.SignedIn
import kotlinx.coroutines.runBlocking
import com.solbeno.presentation.SignedIn.addUnassignedActivity
import com.solbeno.presentation.SignedIn.deviceId
import com.solbeno.presentation.SignedIn.sent
import com.solbeno.presentation.SignedIn.unassigned
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File
import java.time.Instant

/**
 * The background service's jobs one after another from one signed-in start: B10 (the push token),
 * B11 (the unassigned-activity count), B9 (device telemetry), B1 (platform commands and the queue
 * while the platform is down), B4 (a waiting upload when the network returns) and B8 (location
 * while sharing, Ping in the background).
 */
@RunWith(RobolectricTestRunner::class)
class AppServiceTest {
    private val app get() = SignedIn.app
    private val service get() = SignedIn.appService()!!
    private lateinit var main: ActivityController<MainActivity>

    /** The platform stand-in serves the whole JVM: its channel comes back whatever happened here. */
    @After
    fun channelUp() {
        SignedIn.platform.channelDown = false
    }

    @Test
    fun serviceJobsFromOneSignedInStart() {
        main = SignedIn.toMain()
        assertTrue("the channel", SignedIn.idleUntil { sent("CDI").isNotEmpty() })
        pushTokenStopsAtPlayServices()
        countFollowsThePlatform()
        reportDeviceStates()
        answerPlatformCommandsAndQueueWhileDown()
        sendLocationWhileSharing()
        uploadWaitingPhotoWhenTheNetworkReturns()
        pingInTheBackground()
    }

    /** B10: Firebase starts from the manifest with the app's values; the token itself needs Play services. */
    private fun pushTokenStopsAtPlayServices() {
        assertEquals(app.getString(R.string.project_id), FirebaseApp.getInstance().options.projectId)
        var error = ""
        assertTrue("B10: token", SignedIn.idleUntil {
            error = ShadowLog.getLogsForTag("Gather").map { it.msg }.lastOrNull { it.startsWith("firebase_ token error") }.orEmpty()
            error.isNotEmpty()
        })
        assertTrue("B10: $error", error.contains("MISSING_INSTANCEID_SERVICE"))
        assertTrue(synchronized(SignedIn.platform) { SignedIn.platform.firebaseTokens.isEmpty() })
    }

    /** B11: a new unassigned activity on the platform and its ACTSER: the stored count follows. */
    private fun countFollowsThePlatform() {
        val unassigned = unassigned()
        assertTrue("B11: count", SignedIn.idleUntil { count() == unassigned })
        addUnassignedActivity()
        SignedIn.platform.sendCommand(deviceId(), "ACTSER")
        assertTrue("B11: ACTSER answered", SignedIn.idleUntil { answered("ACTSER") })
        assertTrue("B11: count follows", SignedIn.idleUntil { count() == unassigned + 1 })
    }

    /** B9: battery (BT only when charging changes, BTP always) and GPS go out as the system reports them. */
    private fun reportDeviceStates() {
        battery(charging = true, level = 45)
        assertTrue("B9: BT", SignedIn.idleUntil { sent("BT").size == 1 && sent("BTP").size == 1 })
        battery(charging = true, level = 44)
        assertTrue("B9: BTP", SignedIn.idleUntil { sent("BTP").size == 2 })
        assertEquals("B9: no BT while charging stays", 1, sent("BT").size)

        assertTrue("B9: GPS on at start is not reported", sent("GPS").isEmpty())
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        assertTrue("B9: GPS off", SignedIn.idleUntil { sent("GPS").singleOrNull()?.split(',')?.get(2) == "0" })
    }

    /** B1: FBP answered and applied, a bad FBP only logged, and what is sent while the platform is down goes after reconnecting. */
    private fun answerPlatformCommandsAndQueueWhileDown() {
        SignedIn.platform.sendCommand(deviceId(), "FBP", "1|1|1|30,2|0|60")
        assertTrue("B1: FBP", SignedIn.idleUntil { answered("FBP") })
        SignedIn.platform.sendCommand(deviceId(), "FBP", "no profiles")
        SignedIn.platform.sendCommand(deviceId(), "REVF", "7")
        assertTrue("B1: the channel goes on", SignedIn.idleUntil { answered("REVF") })
        assertEquals("B1: bad FBP unanswered", 1, synchronized(SignedIn.platform) { SignedIn.platform.platformCommands.count { it["code"] == "FBP" && it["answer"] != null } })
        assertEquals(1, ContextPrefs.getPreferences(app).getInt("polling_profile_id", -1))

        SignedIn.platform.channelDown = true
        assertTrue("B1: offline", SignedIn.idleUntil { service.socketService.socketConnectionStatus == "OFFLINE" })
        // Two in the same second (of the keys' clock): each keeps a key of its own in the queue.
        Thread.sleep(1_000 - Instant.now().toEpochMilli() % 1_000)
        battery(charging = false, level = 43)
        assertTrue(SignedIn.idleUntil { DeviceStatus.batteryLevel == 43 })
        battery(charging = false, level = 42)
        SignedIn.idleUntil(1_000) { false }
        assertEquals("B1: nothing while down", 2, sent("BTP").size)
        SignedIn.platform.channelDown = false
        assertTrue("B1: both queued BTP after reconnecting", SignedIn.idleUntil(20_000) { sent("BTP").size == 4 })
        // The platform's acknowledgement takes it off the queue: the next reconnect sends it no more.
        SignedIn.idleUntil(1_000) { false }
        SignedIn.platform.channelDown = true
        assertTrue(SignedIn.idleUntil { service.socketService.socketConnectionStatus == "OFFLINE" })
        SignedIn.platform.channelDown = false
        assertTrue(SignedIn.idleUntil(20_000) { service.socketService.socketConnectionStatus == "ONLINE" })
        SignedIn.idleUntil(1_000) { false }
        assertEquals("B1: acknowledged, not sent again", 4, sent("BTP").size)
    }

    /** B4: a photo of the evidence screen waits while the network is down and goes out when it returns. */
    private fun uploadWaitingPhotoWhenTheNetworkReturns() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val monitor = shadowOf(connectivity).networkCallbacks.single()
        val network = connectivity.activeNetwork!!
        val info = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        shadowOf(connectivity).setDefaultNetworkActive(false)
        monitor.onLost(network)

        val stored = objects().size
        val earlier = uploads().map { it.id }
        takeEvidencePhotoFromTheGallery()
        assertTrue("B4: waiting", SignedIn.idleUntil {
            uploads().any { it.id !in earlier && it.key.startsWith("Galeria/") && it.state == TransferState.WAITING_FOR_NETWORK }
        })
        assertTrue("B4: nothing sent", objects().size == stored && sent("IMGAZ").isEmpty())

        shadowOf(connectivity).setActiveNetworkInfo(info)
        shadowOf(connectivity).setDefaultNetworkActive(true)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        monitor.onAvailable(network)
        monitor.onCapabilitiesChanged(network, wifi)
        assertTrue("B4: IMGAZ", SignedIn.idleUntil(20_000) { sent("IMGAZ").isNotEmpty() })
        val key = sent("IMGAZ").single().split(',')[2]
        assertTrue("B4: $key stored", objects().contains(key) && key.startsWith("Galeria/"))
    }

    /** B8: a fix goes out as M1 while the location is shared and not after. */
    private fun sendLocationWhileSharing() {
        val home = main.get().supportFragmentManager.findFragmentByTag("MainView") as MapTypeSelectorFragment
        val label = home.binding!!.statusText
        toggleSharing(home)
        assertTrue("B8: sharing", SignedIn.idleUntil { label.text.toString() == app.getString(R.string.select_all) })
        fix(19.4326)
        assertTrue("B8: M1", SignedIn.idleUntil { sent("M1").singleOrNull()?.split(',')?.get(2) == "19.4326" })
        toggleSharing(home)
        assertTrue("B8: not sharing", SignedIn.idleUntil { label.text.toString() == app.getString(R.string.unselect_all) })
        fix(19.4400)
        SignedIn.idleUntil(1_000) { false }
        assertEquals("B8: no M1 when not shared", 1, sent("M1").size)
    }

    /** B8: with the app in the background the service keeps the channel alive with Ping. */
    private fun pingInTheBackground() {
        val pings = sent("Ping").size
        main.pause().stop()
        assertTrue("B8: Ping", SignedIn.idleUntil(12_000) { sent("Ping").size > pings })
    }

    private fun battery(charging: Boolean, level: Int) {
        val status = if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    /** The fused provider's fix, handed to the app's listener as the provider would. */
    private fun fix(latitude: Double) = service.locationService.onLocationChanged(
        Location("fused").apply { this.latitude = latitude; longitude = -99.1332; accuracy = 5f; time = System.currentTimeMillis() }
    )

    /** The evidence screen's camera, its gallery button and the system's photo picker, then the caption's save. */
    private fun takeEvidencePhotoFromTheGallery() {
        val activity = main.get()
        // The phone's cameras (a back and a front one), as the system lists them.
        val cameras = app.getSystemService(CameraManager::class.java)
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(characteristics).set(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(HAL_PIXEL_FORMAT_BLOB, Size(1600, 1200)).build()
            )
            shadowOf(cameras).addCamera(id, characteristics)
        }
        val home = activity.supportFragmentManager.findFragmentByTag("MainView") as MapTypeSelectorFragment
        home.binding!!.bottomNavigation.findViewById<View>(R.id.ic_nav_evidences).performClick()
        assertTrue("B4: evidence", SignedIn.idleUntil { activity.supportFragmentManager.findFragmentByTag("PhotographicEvidenceView")?.isResumed == true })
        val evidence = activity.supportFragmentManager.findFragmentByTag("PhotographicEvidenceView") as PhotographicEvidenceFragment
        evidence.binding!!.actionButton.performClick()
        assertTrue("B4: camera", SignedIn.idleUntil { evidence.childFragmentManager.findFragmentByTag("PhotoFragment")?.view != null })
        evidence.childFragmentManager.findFragmentByTag("PhotoFragment")!!.requireView().findViewById<View>(R.id.gallery_button).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val photo = File(app.cacheDir, "picked.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        var caption: View? = null
        assertTrue("B4: caption", SignedIn.idleUntil {
            caption = evidence.childFragmentManager.fragments.firstOrNull { it is PhotoCaptionPreview }?.view
            caption != null
        })
        caption!!.findViewById<View>(R.id.save_button).performClick()
    }

    private fun toggleSharing(home: MapTypeSelectorFragment) {
        home.binding!!.statusText.performClick()
        var action: View? = null
        check(SignedIn.idleUntil {
            action = (home.childFragmentManager.findFragmentByTag("AlertDialogFragment") as DialogFragment?)
                ?.dialog?.window?.decorView?.let { findTagged(it, "dialog-action") }
            action != null
        }) { "no sharing dialog" }
        action!!.performClick()
    }

    private fun findTagged(view: View, tag: String): View? {
        if (view.tag == tag) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findTagged(view.getChildAt(i), tag)?.let { return it }
        return null
    }

    private fun count(): Int = runBlocking { service.preferences.read(ApiClient.ACTIVITY_COUNT, 0) }


    /** Whether the device answered the platform's last command [code]. */
    private fun answered(code: String): Boolean = synchronized(SignedIn.platform) {
        SignedIn.platform.platformCommands.lastOrNull { it["code"] == code }?.get("answer") != null
    }

    /** The uploads that the app handed to the storage library, in whatever state. */
    private fun uploads(): List<TransferObserver> = TransferHolder.transferUtility?.getTransfersWithType(TransferType.UPLOAD).orEmpty()

    private fun objects(): List<String> = synchronized(SignedIn.platform) { SignedIn.platform.objects.map { it["key"].toString() } }

    private companion object {
        /** The camera HAL's format of JPEG output sizes. */
        const val HAL_PIXEL_FORMAT_BLOB = 0x21
    }
}
