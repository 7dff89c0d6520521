package com.solbeno.presentation

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.remote.ApiServiceType
import app.support.ContextPrefs
import app.upload2.TransferHolder
import com.solbeno.presentation.services.AppService
import com.solbeno.presentation.ui.auth.AuthActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubs.platform.PlatformServer
import java.io.File
import java.time.Duration

/**
 * A phone with the app installed, from the manifest's launcher to the main screen through the real
 * screens: what the phone and its system give and Robolectric doesn't is given here (the device's
 * ANDROID_ID, the permissions the user grants, the services the app starts, the clock moving on).
 * One platform stand-in serves the whole test JVM: the app keeps one Retrofit per host.
 */
object SignedIn {
    val platform: PlatformServer by lazy { PlatformServer.start() }
    val app get() = RuntimeEnvironment.getApplication()
    private var service: ServiceController<out Service>? = null
    private var starts = 0

    /**
     * The phone before the app's first start: its id, the stand-in's address, permissions granted;
     * the platform back to its seed, so that no test depends on what another left there.
     */
    fun phone(androidId: String = "a1b2c3d4e5f6a7b8") {
        stopService()
        platform.reset()
        // A new app process: the one TransferUtility the app keeps per process isn't built yet.
        TransferHolder.transferUtility = null
        starts = 0
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        ContextPrefs.getPreferences(app).edit().putString(ApiServiceType.SETTING, platform.baseUrl).commit()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Runs the main looper with its clock moving on, and hands started services to them, until [done] holds. */
    fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            runServices()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The services the app asked the system to start, started as the system would. */
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            startedActions += intent.action
            if (intent.component?.className != AppService::class.java.name) continue
            val running = service
            if (running == null) service = Robolectric.buildService(AppService::class.java, intent).create().startCommand(0, ++starts)
            else running.withIntent(intent).startCommand(0, ++starts)
        }
    }

    fun appService(): AppService? = service?.get() as AppService?

    /**
     * The first start of a new user: the sign-in screen's Google button (the local sign-in stand-in
     * answers), the linking screen's PIN form with [alias], [user] and [pin], then the main screen.
     */
    fun toMain(alias: String = "demo", user: String = "tecnico1", pin: String = "1234"): ActivityController<MainActivity> {
        phone()
        val auth = Launcher.launch().get() as AuthActivity
        check(idleUntil { auth.supportFragmentManager.findFragmentByTag("SignInView")?.isResumed == true }) { "no sign-in screen" }
        auth.findViewById<View>(R.id.google_button).performClick()
        // A user that the platform already links goes on to the main screen without the linking one.
        var next: Intent? = null
        val linking = { auth.supportFragmentManager.findFragmentByTag("LinkingView")?.isResumed == true }
        check(idleUntil { linking() || shadowOf(auth).nextStartedActivity?.also { next = it } != null }) { "no linking screen" }
        if (next == null) {
            linkWithPin(auth, alias, user, pin)
            check(idleUntil { shadowOf(auth).nextStartedActivity?.also { next = it } != null }) { "the link opened nothing" }
        }
        return main(next!!)
    }

    /** The linking screen's PIN form, filled and sent. */
    fun linkWithPin(auth: Activity, alias: String, user: String, pin: String) {
        auth.findViewById<View>(R.id.pin_option_label).performClick()
        auth.findViewById<EditText>(R.id.alias_input).setText(alias)
        auth.findViewById<EditText>(R.id.user_name_input).setText(user)
        auth.findViewById<EditText>(R.id.pin_input).setText(pin)
        auth.findViewById<View>(R.id.mode_button).performClick()
    }

    /** MainActivity started from [intent] and shown, with the service it starts running. */
    fun main(intent: Intent): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible()
        check(idleUntil { appService() != null }) { "the main screen started no service" }
        return main
    }

    /**
     * The system's photo picker: answers the app's pending request of [activity] with a new photo
     * (a JPEG file named [name]); false when the app asked for nothing.
     */
    fun pickPhoto(activity: Activity, name: String): Boolean {
        val request = shadowOf(activity).nextStartedActivityForResult ?: return false
        val photo = File(app.cacheDir, "$name.jpg")
        val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 120, 150)) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return true
    }

    private const val BLOB = 0x21

    /** The phone's cameras as its system reports them: a back and a front one taking 4:3 JPEG pictures. */
    fun cameras() {
        val manager = shadowOf(app.getSystemService(CameraManager::class.java))
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
                set(CameraCharacteristics.LENS_FACING, facing)
                // JPEG is kept under the camera HAL's own format (BLOB).
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(BLOB, Size(2048, 1536)).addOutputSize(BLOB, Size(1280, 960)).build())
            }
            manager.addCamera(id, characteristics)
        }
    }

    /**
     * The service of an earlier start stopped, as the system does when that app process ends: its
     * channel to the platform (which serves the whole JVM) closes instead of answering this start's commands.
     */
    fun stopService() {
        service?.let { runCatching { it.destroy() } }
        service = null
    }

    /**
     * The system's photo picker when several may be picked: answers the pending request of [activity]
     * with new photos (JPEG files named [names], none when the user backs out); false when it asked for nothing.
     */
    fun pickPhotos(activity: Activity, vararg names: String): Boolean {
        val request = shadowOf(activity).nextStartedActivityForResult ?: return false
        if (names.isEmpty()) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            return true
        }
        val uris = names.map { name ->
            File(app.cacheDir, "$name.jpg").also { photo ->
                val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(150, 120, 90)) }
                photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.let { Uri.fromFile(it) }
        }
        val clip = android.content.ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        return true
    }

    /**
     * The phone on Wi-Fi, as its system tells the network callbacks the app registered (a real
     * system calls them as soon as they are registered; Robolectric doesn't).
     */
    fun wifi() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(network, wifi)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, wifi) }
    }

    /** The actions of the services the app asked the system to start, in order (runServices keeps them). */
    val startedActions = mutableListOf<String?>()

    fun deviceId(): Long = ContextPrefs.getPreferences(app).getLong("device_id", -1L)

    /** The messages to the platform named [name] since this test's start (the phone's platform starts from its seed), in the order they came. */
    fun sent(name: String): List<String> = synchronized(platform) {
        platform.socketMessages.filter { it["name"] == name }.map { it["text"].toString() }
    }

    /** The platform's unassigned activities of the demo company. */
    fun unassigned(): Int = synchronized(platform) {
        platform.activities.count { (it["_company"] as Number).toLong() == 10L && (it["IdDispositivo"] as Number).toLong() == 0L && it["_user"] == null }
    }

    fun addUnassignedActivity() = synchronized(platform) {
        val id = platform.activities.maxOf { (it["IdServicio"] as Number).toLong() } + 1
        platform.activities.add(mutableMapOf("_company" to 10L, "IdServicio" to id, "IdDispositivo" to 0L, "EstatusActividad" to 0L, "Titulo" to "Nueva"))
    }
}
