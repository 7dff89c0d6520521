package com.solbeno.presentation

import activities.ActivitiesTabsFragment
import activities.AssignedActivitiesFragment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.forms.scan.ScanFormFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs B5, M5, M6, M7 and B6 one after the other on one signed-in phone: the platform's ACTSER brings the
 * activities with their forms; the activity lists, their search and tabs; the map's cards (the map itself needs
 * Play services); an activity's detail and forms; an activity started and finished, its statuses reaching the
 * platform; CNLSRV removing an activity's tags.
 */
@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {

    private val platform get() = SignedIn.platform
    private lateinit var main: MainActivity
    private var deviceId = 0L
    private var firstStatus = 0
    private var seeded: List<MutableMap<String, Any?>> = emptyList()

    @Test
    fun activitiesFromTheirDownloadToTheirStatuses() {
        main = SignedIn.toMain().get()
        seeded = synchronized(platform) { platform.activities.map { LinkedHashMap(it) } }
        deviceId = platform.devices.last { it["userCode"] == "QR-DEMO-0001" }["id"].let { (it as Number).toLong() }
        firstStatus = platform.statuses.size
        downloadActivities()
        browseActivities()
        activitiesOnTheMap()
        detailAndForms()
        statusChanges()
    }

    /** The platform's data is shared by the test JVM: the activities go back to what they were. */
    @After
    fun restorePlatform() = synchronized(platform) {
        if (seeded.isNotEmpty()) platform.activities.apply { clear(); addAll(seeded) }
    }

    /** B5: ACTSER is answered and every activity's forms are stored (status 3 goes out); an unknown command is not. */
    private fun downloadActivities() {
        assertTrue("connected", SignedIn.idleUntil { platform.connected(deviceId) })
        platform.sendCommand(deviceId, "ACTSR")
        platform.sendCommand(deviceId, "ACTSER")
        until("B5: ACTSER answered") { command("ACTSER")?.get("answer") != null }
        assertNull("B5: an unknown command gets no answer", command("ACTSR")!!["answer"])
        until("B5: status 3 of both activities") { sent(9001, 3) && sent(9002, 3) }
    }

    /** M5: the assigned list, its search (one that finds nothing first), the pending and completed tabs. */
    private fun browseActivities() {
        main.findViewById<BottomNavigationView>(R.id.bnv).selectedItemId = R.id.ic_nav_activity
        until("M5: assigned activities") {
            screen().containsAll(listOf("Inspección Reforma", "Av. Reforma 222, Ciudad de México", "Entrega Durango", "Calle Durango 10, Ciudad de México"))
        }
        val search = tabs().searchView!!
        search.setQuery("zzzz", true)
        until("M5: a search that finds nothing") { "No activities" in screen() && "Entrega Durango" !in screen() }
        search.setQuery("Durango", true)
        until("M5: a search that finds one") { "Entrega Durango" in screen() && "Inspección Reforma" !in screen() }
        for (tab in listOf(1, 2)) {
            tabs().binding!!.tabs.getTabAt(tab)!!.select()
            until("M5: tab $tab empty") { "No activities" in screen() && "Entrega Durango" !in screen() }
        }
        tabs().binding!!.tabs.getTabAt(0)!!.select()
        until("M5: assigned again") { screen().containsAll(listOf("Inspección Reforma", "Entrega Durango")) }
    }

    /** M6: the map says it needs Play services, its card opens the detail; back leads to the map, then the list. */
    private fun activitiesOnTheMap() {
        tabs().binding!!.toolbar.menu.performIdentifierAction(R.id.action_map, 0)
        until("M6: map with its card") { screen().any { "Google Play services" in it } && "Inspección Reforma" in screen() }
        tap("Inspección Reforma")
        until("M6: the card opened the detail") { "Observations: Inspección del equipo de aire" in screen() }
        main.onBackPressedDispatcher.onBackPressed()
        until("M6: back on the map") { screen().any { "Google Play services" in it } }
        main.onBackPressedDispatcher.onBackPressed()
        until("M6: back on the list") { "Assigned" in screen() && "Entrega Durango" in screen() }
    }

    /** M7: an activity's detail, its forms and a form's sub-forms; a tap on a whole sub-form name opens nothing. */
    private fun detailAndForms() {
        tap("Entrega Durango")
        until("M7: detail") {
            screen().containsAll(listOf("Entrega Durango", "Address: Calle Durango 10, Ciudad de México", "Assigned on: 04/03/2024 11:00", "Observations: Entrega de refacciones"))
        }
        until("M7: detail loaded") { main.findViewById<View>(R.id.open_forms).isEnabled }
        main.findViewById<View>(R.id.open_forms).performClick()
        until("M7: the activity's forms") { "Entrega de material" in screen() }
        tap("Entrega de material")
        until("M7: the form's sub-forms") { screen().containsAll(listOf("2 subformularios", "Recepción", "Punto de entrega")) }
        tap("Recepción")
        SignedIn.idleUntil(1_000) { false }
        assertTrue("M7: the name shown whole opens nothing", capture() == null)
    }

    /** B6: a sub-form saved starts the activity (status 4), the form saved finishes it (status 5); CNLSRV. */
    private fun statusChanges() {
        tap("Recepción", row = true)
        until("B6: capture screen") { capture() != null && main.findViewById<RecyclerView>(R.id.controls_renderer)?.getChildAt(0) is EditText }
        val name = main.findViewById<RecyclerView>(R.id.controls_renderer).getChildAt(0) as EditText
        name.requestFocus()
        name.setText("Luis Prado")
        main.findViewById<View>(R.id.primaryButton).performClick()
        until("B6: the sub-form saved") { "Complete" in texts(main.findViewById<View>(R.id.recyclerView)) }
        main.onBackPressedDispatcher.onBackPressed()
        until("B6: leave the capture") { "Salir" in screen() }
        tap("Salir")
        until("B6: the sub-forms") { capture() == null }
        main.onBackPressedDispatcher.onBackPressed()
        until("B6: status 4 once the list shows") { sent(9002, 4) }
        assertFalse(sent(9002, 5))

        tabs().binding!!.tabs.getTabAt(1)!!.select()
        until("B6: the activity in progress") { "Entrega Durango" in screen() }
        tap("Entrega Durango")
        until("B6: its capture") { "Recepción" in screen() && "Continuar" in screen() }
        main.findViewById<View>(R.id.fabAddForm).performClick()
        until("B6: save the form") { "Guardar" in screen() }
        tap("Guardar")
        until("B6: status 5") { sent(9002, 5) }

        tabs().binding!!.tabs.getTabAt(0)!!.select()
        until("B6: assigned") { "Inspección Reforma" in screen() && "Entrega Durango" !in screen() }
        platform.sendCommand(deviceId, "CNLSRV", "abc")
        until("B6: CNLSRV without an id answered") { command("CNLSRV")?.get("answer") != null }
        assertTrue(command("CNLSRV")!!["answer"].toString().endsWith(",null"))
        assertTrue("B6: tags kept", "Urgente" in tagFilter())
        platform.sendCommand(deviceId, "CNLSRV", "9001")
        until("B6: CNLSRV answered") { command("CNLSRV")?.get("answer")?.toString()?.endsWith(",9001") == true }
        assertFalse("B6: the cancelled activity's tags removed", "Urgente" in tagFilter())
    }

    /** The tags the assigned list's tag filter offers, the filter closed again. */
    private fun tagFilter(): List<String> {
        val list = tabs().childFragmentManager.findFragmentByTag("AssignedActivitiesView") as AssignedActivitiesFragment
        list.binding!!.counterView.firstIcon.performClick()
        until("the tag filter") { "Filter by tags" in screen() }
        val shown = screen()
        dialogs(main.supportFragmentManager.fragments).forEach { it.dialog?.cancel() }
        until("the tag filter closed") { "Filter by tags" !in screen() }
        return shown
    }

    private fun tabs() = main.supportFragmentManager.findFragmentByTag("ActivitiesContainer") as ActivitiesTabsFragment

    private fun capture(): Fragment? =
        main.supportFragmentManager.findFragmentByTag("SubFormsView")?.childFragmentManager?.fragments?.firstOrNull { it is ScanFormFragment }

    private fun command(code: String) = synchronized(platform) { platform.platformCommands.lastOrNull { it["code"] == code } }

    private fun sent(activityId: Long, status: Int) = synchronized(platform) {
        platform.statuses.drop(firstStatus).any { (it["idServicio"] as Number).toLong() == activityId && (it["estatus"] as Number).toInt() == status }
    }

    private fun until(what: String, done: () -> Boolean) = assertTrue(what, SignedIn.idleUntil(done = done))

    private fun screen(): List<String> = main.screen()

    private fun tap(text: String, row: Boolean = false) = main.tap(text, row)
}
