package com.solbeno.presentation

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.main.MapTypeSelectorFragment
import app.R as MapR
import app.support.ContextPrefs
import com.solbeno.presentation.broadcast.TaskWidgetReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.solbeno.presentation.SignedIn.addUnassignedActivity
import com.solbeno.presentation.SignedIn.deviceId
import com.solbeno.presentation.SignedIn.sent
import com.solbeno.presentation.SignedIn.unassigned
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The home screen's jobs one after another from one signed-in start: M1 (the home screen, its
 * service and the unassigned-activity badge, the centre button), M4 (location sharing), M3 (the
 * SOS button), M22 (the menu: map type and its other entries) and M23 (the task widget and the
 * notifications' buttons).
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = SignedIn.app
    private lateinit var home: MapTypeSelectorFragment

    @Test
    fun homeScreenJobsFromOneSignedInStart() {
        val main = SignedIn.toMain()
        home = main.get().supportFragmentManager.findFragmentByTag("MainView") as MapTypeSelectorFragment
        openHomeWithItsServiceAndBadge(main)
        shareLocation()
        sendSosWithTheButton()
        chooseMapTypeFromTheMenu()
        openScreensFromTheWidgetAndNotifications()
    }

    /** M1: the home screen, the service it starts and the badge with the platform's unassigned activities. */
    private fun openHomeWithItsServiceAndBadge(main: org.robolectric.android.controller.ActivityController<MainActivity>) {
        val unassigned = unassigned()
        assertTrue("M1: home screen", SignedIn.idleUntil { badge() == unassigned })
        assertNotNull("M1: service", SignedIn.appService())
        addUnassignedActivity()
        main.pause().resume()
        assertTrue("M1: badge follows the platform", SignedIn.idleUntil { badge() == unassigned + 1 })
        // The centre button with the device's fix (the map itself needs Play services).
        home.binding!!.gps.performClick()
    }

    /** M4: the sharing switch sends COMPUBI 1 and 0; tracking profile 2 refuses with its message. */
    private fun shareLocation() {
        val label = home.binding!!.statusText
        assertEquals(app.getString(R.string.unselect_all), label.text.toString())
        pressDialogActionAfter(label)
        assertTrue("M4: COMPUBI 1", SignedIn.idleUntil { sent("COMPUBI").lastOrNull()?.split(',')?.get(2) == "1" })
        assertTrue("M4: label", SignedIn.idleUntil { label.text.toString() == app.getString(R.string.select_all) })
        pressDialogActionAfter(label)
        assertTrue("M4: COMPUBI 0", SignedIn.idleUntil { sent("COMPUBI").lastOrNull()?.split(',')?.get(2) == "0" })

        SignedIn.platform.sendCommand(deviceId(), "FBP", "2|1|1|30,2|0|60")
        assertTrue("M4: profile 2", SignedIn.idleUntil { ContextPrefs.getPreferences(app).getInt("polling_profile_id", 1) == 2 })
        label.performClick()
        val refusal = dialogTexts()
        assertTrue("M4: refusal $refusal", refusal.contains(app.getString(R.string.sharing_not_available)))
        (home.childFragmentManager.findFragmentByTag("AlertDialogFragment") as DialogFragment).dismissNow()
        assertEquals("M4: no COMPUBI under profile 2", 2, sent("COMPUBI").size)
    }

    /** M3: the SOS button sends SOS when tapped as many times as the SOS setting says (3 by default) within 5 s. */
    private fun sendSosWithTheButton() {
        val button = home.binding!!.toggle
        // A user's taps come a moment apart (each tap's check starts before the next).
        val tap = { button.performClick(); SignedIn.idleUntil(300) { false } }
        repeat(3) { tap() }
        assertTrue("M3: SOS", SignedIn.idleUntil { sent("SOS").size == 1 })
        // Two taps are not enough: nothing more goes out.
        repeat(2) { tap() }
        SignedIn.idleUntil(1_500) { false }
        assertEquals("M3: two taps", 1, sent("SOS").size)
    }

    /** M22: the menu's map type is stored (0: no map); its clean-up entry clears the caches, device information opens its screen. */
    private fun chooseMapTypeFromTheMenu() {
        fun chooseType(id: Int) {
            menuEntry("Map type").performClick()
            assertTrue("M22: selector", SignedIn.idleUntil { (home.childFragmentManager.findFragmentByTag("MapTypeSelectorDialog") as DialogFragment?)?.dialog != null })
            val selector = home.childFragmentManager.findFragmentByTag("MapTypeSelectorDialog") as DialogFragment
            selector.dialog!!.window!!.decorView.findViewById<View>(id).performClick()
            selector.dismissNow()
        }
        // The map draws with Play services only: the type chosen and stored is the result here.
        chooseType(MapR.id.map_hybrid)
        assertTrue("M22: hybrid", SignedIn.idleUntil { mapType() == 3 })
        chooseType(MapR.id.map_default)
        assertTrue("M22: no map", SignedIn.idleUntil { mapType() == 0 })

        // The last entry frees up space: the caches go, the dialog tells so and closes; no SOS goes out.
        val leftover = File(app.cacheDir, "leftover.tmp").apply { writeText("x") }
        val sos = sent("SOS").size
        menuEntry("Free up space").performClick()
        assertTrue("M22: clean-up dialog", dialogTexts().contains(app.getString(R.string.layers_desc)))
        findTagged(dialogRoot()!!, "dialog-action")!!.performClick()
        assertTrue("M22: cleaned", SignedIn.idleUntil { !leftover.exists() && dialogTexts().contains(app.getString(R.string.cache_cleared_title)) })
        assertTrue("M22: closed", SignedIn.idleUntil { home.childFragmentManager.findFragmentByTag("AlertDialogFragment") == null })
        assertEquals("M22: no SOS", sos, sent("SOS").size)

        menuEntry("Device information").performClick()
        val activity = home.requireActivity()
        assertTrue("M22: device information", SignedIn.idleUntil { activity.supportFragmentManager.findFragmentByTag("DeviceInfoView")?.isResumed == true })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue("M22: back home", SignedIn.idleUntil { home.isResumed })
    }

    /** M23: the task widget's buttons and a notification's button open the app on their screens. */
    private fun openScreensFromTheWidgetAndNotifications() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widget = widgets.getViewFor(widgets.createWidget(TaskWidgetReceiver::class.java, R.layout.task_widget))
        val routes = listOf(R.id.item_create_report, R.id.item_take_photo, R.id.item_chat, R.id.item_forms_container).map { id ->
            widget.findViewById<View>(id).performClick()
            shadowOf(app).nextStartedActivity.getStringExtra("route_to_open")
        }
        assertEquals(listOf("PoiView", "PhotographicEvidenceView", "ChatsView", "FormsContainer"), routes)
        widget.findViewById<View>(R.id.item_take_photo).performClick()
        val fromWidget = SignedIn.main(shadowOf(app).nextStartedActivity).get()
        assertTrue("M23: widget", SignedIn.idleUntil { fromWidget.supportFragmentManager.findFragmentByTag("PhotographicEvidenceView")?.isResumed == true })

        SignedIn.platform.sendCommand(deviceId(), "ACTSER")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue("M23: notification", SignedIn.idleUntil { notifications.getNotification(898) != null })
        val open = shadowOf(notifications.getNotification(898).actions[0].actionIntent).savedIntent
        val fromNotification = SignedIn.main(Intent(open)).get()
        assertTrue("M23: notification's screen", SignedIn.idleUntil { fromNotification.supportFragmentManager.findFragmentByTag("ActivitiesContainer")?.isResumed == true })
        assertNull("M23: notification cancelled", notifications.getNotification(898))
    }

    private fun badge(): Int? = home.binding?.bottomNavigation?.getBadge(R.id.ic_nav_activity)?.number

    private fun mapType(): Int = runBlocking { home.viewModel.mapType.first() }


    /** Clicks [view], then the only action of the dialog it opens. */
    private fun pressDialogActionAfter(view: View) {
        view.performClick()
        check(SignedIn.idleUntil { dialogRoot() != null }) { "no dialog" }
        findTagged(dialogRoot()!!, "dialog-action")!!.performClick()
        check(SignedIn.idleUntil { home.childFragmentManager.findFragmentByTag("AlertDialogFragment") == null }) { "the dialog stayed" }
    }

    private fun dialogRoot(): View? =
        (home.childFragmentManager.findFragmentByTag("AlertDialogFragment") as DialogFragment?)?.dialog?.window?.decorView

    private fun dialogTexts(): List<String> {
        SignedIn.idleUntil { dialogRoot() != null }
        return dialogRoot()?.let { texts(it) } ?: emptyList()
    }

    /** The home menu's entry showing [title], the menu opened first. */
    private fun menuEntry(title: String): View {
        home.binding!!.statusImage.performClick()
        var row: View? = null
        check(SignedIn.idleUntil {
            val menu = home.childFragmentManager.findFragmentByTag("MenuDialog") as DialogFragment?
            row = menu?.dialog?.window?.decorView?.let { rowShowing(it, title) }
            row != null
        }) { "no menu entry $title" }
        return row!!
    }

    private fun rowShowing(view: View, title: String): View? {
        if (view.parent is RecyclerView && texts(view).contains(title)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) rowShowing(view.getChildAt(i), title)?.let { return it }
        return null
    }

    private fun findTagged(view: View, tag: String): View? {
        if (view.tag == tag) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findTagged(view.getChildAt(i), tag)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
