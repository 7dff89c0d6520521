/*
 * Drives the signed-in main activity through its home menu and checks what two entries open. The
 * private helpers share no state: screen finds a fragment in the activity by tag, openMenu taps
 * the status image and waits for the menu sheet, and list with rowWithText finds the entry to tap.
 * The test first backs out of a menu without choosing, then reads the device information screen
 * and returns. It then opens the event log and compares its titles with the messages the platform
 * recorded from this device.
 */
package com.solbeno.presentation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.GatherFragment
import app.deviceinfo.DeviceInfoFragment
import app.forms2.LogEventDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs M19 (device information) and M18 (event log with an entry's detail), both from the home
 * screen's menu, from one signed-in start.
 */
@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private fun MainActivity.screen(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    /** The home screen's menu button: the menu sheet, with its entries' titles. */
    private fun MainActivity.openMenu(): Fragment {
        findViewById<View>(R.id.status_image).performClick()
        val home = screen("MainView")!!
        // The sheet's list fills after the sheet appears, so the wait is for a row and not for the
        // fragment; the ?: 0 covers a sheet or view that does not exist yet.
        assertTrue(SignedIn.idleUntil { (home.childFragmentManager.findFragmentByTag("MenuDialog")?.view?.let(::list)?.childCount ?: 0) > 0 })
        return home.childFragmentManager.findFragmentByTag("MenuDialog")!!
    }

    /**
     * Depth-first: returns the first RecyclerView met under view, or null when there is none.
     */
    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Only rows already laid out are children, so an entry scrolled out of sight is not found;
     * first throws NoSuchElementException when no row matches.
     */
    private fun RecyclerView.rowWithText(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { row ->
            val found = ArrayList<View>()
            // TextView matches contained text ignoring case, so a row whose text merely includes
            // the title also counts.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            found.isNotEmpty()
        }

    @Test
    fun deviceInformationAndTheEventLogOpenFromTheHomeMenu() {
        val main = SignedIn.toMain().get()

        // The menu opened and left without a choice opens nothing.
        val closed = main.openMenu() as DialogFragment
        // Stands for the user's back press, which cancels the sheet without a choice.
        @Suppress("DEPRECATION")
        closed.requireDialog().onBackPressed()
        // A condition that never holds makes this a fixed one-second pause, letting the dismissal
        // and any started screen settle.
        SignedIn.idleUntil(1_000) { false }
        assertTrue(!closed.isAdded)
        assertNull(main.screen("DeviceInfoView"))

        list(main.openMenu().view!!)!!.rowWithText("Device information").performClick()
        assertTrue(SignedIn.idleUntil { (main.screen("DeviceInfoView") as DeviceInfoFragment?)?.viewBinding?.infoText?.text?.contains("App version") == true })
        val info = (main.screen("DeviceInfoView") as DeviceInfoFragment).viewBinding!!
        // The info text puts each value on the line after its label, so values are read at the
        // label's index plus one.
        val lines = info.infoText.text.lines()
        assertEquals("demo", lines[lines.indexOf("Name") + 1])
        assertEquals("1 (1.0)", lines[lines.indexOf("App version") + 1])
        assertEquals(main.getString(R.string.device_status_active), info.statusText.text.toString())
        main.onBackPressedDispatcher.onBackPressed()
        SignedIn.idleUntil(1_000) { false }

        // The event log: the messages this phone sent to the platform (those kept while offline
        // reach it once the channel is up).
        val deviceId = app.support.ContextPrefs.getPreferences(main).getLong("device_id", -1L)
        // A lambda, so each call sees messages recorded later; reading happens under the
        // platform's monitor and keeps only names from this device.
        val sent = { synchronized(SignedIn.platform) { SignedIn.platform.socketMessages.filter { it["deviceId"] == deviceId }.map { it["name"] }.toSet() } }
        list(main.openMenu().view!!)!!.rowWithText("Event log").performClick()
        assertTrue(SignedIn.idleUntil { ((main.screen("LogEventView") as GatherFragment?)?.adapter?.itemCount ?: 0) > 0 })
        val log = main.screen("LogEventView") as GatherFragment
        val rows = log.binding!!.logEventRecyclerView
        // The adapter can hold items before the list lays out its rows; the pause lets the
        // children appear.
        SignedIn.idleUntil(1_000) { false }
        val titles = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.log_event_title).text.toString() }
        // Requires at least one title so containsAll cannot pass on an empty list; the retry
        // allows messages kept while offline to arrive later.
        assertTrue(titles.toString(), titles.isNotEmpty() && SignedIn.idleUntil { sent().containsAll(titles) })

        // An entry's detail: a socket message is no JSON, so it shows as it was sent.
        rows.getChildAt(0).performClick()
        assertTrue(SignedIn.idleUntil { (log.childFragmentManager.findFragmentByTag("LogEventDetail") as LogEventDetailFragment?)?.binding?.detail?.text?.isNotEmpty() == true })
        val detail = (log.childFragmentManager.findFragmentByTag("LogEventDetail") as LogEventDetailFragment).binding!!.detail.text.toString()
        // A socket message's detail is its raw text, so it begins with its name and a comma.
        assertTrue(detail, detail.startsWith(titles[0] + ","))
    }
}
