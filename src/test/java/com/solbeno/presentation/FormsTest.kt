/*
 * Drives the signed-in MainActivity under Robolectric through the forms flow in one ordered test:
 * it turns off automatic resumption of uploads, lists the assigned forms and takes a new one
 * through the ACTF command, and captures and saves every basic control. It then checks that an
 * incomplete form is refused, reopens a pending capture, saves a form offline, resends it from the
 * sent tab once Wi-Fi is on, and sends an activity's form. The steps share the screen each one
 * leaves behind and the fields deviceId, firstCapture and sentCapture, so they must run in the
 * order the test method calls them. Every wait polls through until, which wraps
 * SignedIn.idleUntil. Checks read the app's database through AppDataBase and the fake platform's
 * lists under its monitor.
 */
package com.solbeno.presentation

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.FormsContainerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.forms.scan.ScanFormFragment
import app.map.field.LocationFieldFragment
import app.subform.DatePickerFragment
import app.subform.TimeBottomSheetDialog
import app.solbeno.util.getSetting
import com.solbeno.data.source.local.db.AppDataBase
import settings.SettingKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormsTest {

    /**
     * A getter, so each use reads SignedIn.platform again. The platform's lists are read and
     * changed only inside synchronized(platform) blocks, which hold its monitor.
     */
    private val platform get() = SignedIn.platform
    private lateinit var main: MainActivity

    @Test
    fun formsFromTheAssignedListToTheirUpload() {
        main = SignedIn.toMain().get()
        // Takes the last device entry registered with that user code. Its id is the target of
        // every sendCommand call and is checked again in the activity association.
        deviceId = platform.devices.last { it["userCode"] == "QR-DEMO-0001" }["id"].let { (it as Number).toLong() }
        // Runs first so that, later in the test, nothing is uploaded until the user resends by
        // hand.
        resumeShipmentsOff()
        assignedForms()
        basicControls()
        refusedWhileIncomplete()
        resumePending()
        completeOffline()
        resendFromTheSentTab()
        activityFormUpload()
    }

    /**
     * Set in the test method before any step uses it.
     */
    private var deviceId = 0L
    /**
     * Written by assignedForms and read by refusedWhileIncomplete and resumePending.
     */
    private var firstCapture = ""
    /**
     * Written by completeOffline and read by resendFromTheSentTab.
     */
    private var sentCapture = ""
    /**
     * The action whose start is looked for in SignedIn.startedActions once the offline form is
     * saved.
     */
    private val SYNC = "com.solbeno.Gather-sent-form-data-by-capture-id"

    /**
     * The non-null cast throws if no fragment has the FormsContainer tag. Callers use it only
     * while the forms screen is open.
     */
    private fun forms() = main.supportFragmentManager.findFragmentByTag("FormsContainer") as FormsContainerFragment

    /** The user sends the completed forms by hand: uploads don't resume by themselves when the network returns (settings). */
    private fun resumeShipmentsOff() {
        main.findViewById<View>(R.id.ios).performClick()
        lateinit var settings: app.settings.SettingsFragment
        until("settings") { (main.supportFragmentManager.findFragmentByTag("SettingsView") as app.settings.SettingsFragment?)?.also { settings = it }?.binding?.recyclerView?.childCount ?: 0 > 0 }
        val list = settings.binding!!.recyclerView
        // Position 6 is the row whose control sets ResumeShipments, as the wait below confirms. It
        // is scrolled first because findViewHolderForAdapterPosition returns null for rows that
        // are not laid out.
        list.scrollToPosition(6)
        until("the setting") { list.findViewHolderForAdapterPosition(6) != null }
        list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.setting_control).performClick()
        // getSetting falls back to 1 here, so reaching 0 shows the tap really stored the setting
        // as off.
        until("uploads don't resume by themselves") { getSetting(SettingKey.ResumeShipments, 1) == 0 }
        main.onBackPressedDispatcher.onBackPressed()
        until("home") { main.findViewById<View>(R.id.bnv) != null }
    }

    /** M8, B7: the forms of the user's company (not another company's); a form added at the platform comes with ACTF. */
    private fun assignedForms() {
        main.findViewById<BottomNavigationView>(R.id.bnv).selectedItemId = R.id.ic_nav_forms
        until("M8: assigned forms") { screen().containsAll(listOf("Inspección de sitio", "Entrega de material")) }
        // Form names of other companies must not appear, and "Reporte diario" is the one checked.
        assertTrue("Reporte diario" !in screen())
        synchronized(platform) {
            // Copies form 102's map, so form 103 carries all its other keys without changing the
            // original. It then gets its own id, name and description and no sub-forms.
            platform.forms.add(LinkedHashMap(platform.forms.first { (it["Id"] as Number).toLong() == 102L }).apply {
                put("Id", 103); put("Nombre", "Revisión de controles"); put("Descripcion", "Controles del tablero")
                put("SubFormularios", emptyList<Any>())
            })
        }
        // ACTF reaches the phone over the socket, so the command is only sent once the socket
        // reports ONLINE.
        until("B7: connected") { SignedIn.appService()!!.socketService.socketConnectionStatus == "ONLINE" }
        platform.sendCommand(deviceId, "ACTF")
        until("B7: ACTF answered") { command("ACTF")?.get("answer") != null }
        assertTrue(command("ACTF")!!["answer"].toString().startsWith("OKACTF"))
        // Switching to the pending tab and back, with a one-second idle, shows the assigned tab
        // again so it can list the form ACTF brought.
        forms().binding!!.tabs.getTabAt(1)!!.select()
        SignedIn.idleUntil(1_000) { false }
        forms().binding!!.tabs.getTabAt(0)!!.select()
        until("B7: the new form") { "Revisión de controles" in screen() }
        tap("Inspección de sitio", row = true)
        until("M8: its sub-forms") { screen().containsAll(listOf("5 subformularios", "Datos generales", "Continuar")) }
        // Remembered so later steps can check that the pending tab reopens this same capture and
        // can look up its stored status.
        firstCapture = captureId()
        assertTrue(firstCapture.isNotBlank())
    }

    /** M9a/M9g: the basic controls, each of its kind; a catalog's second level before its first is refused. */
    private fun basicControls() {
        tap("Datos generales", row = true)
        until("M9a: capture screen") { controls() > 0 && "Guardar formulario" in screen() }
        (row(0) as EditText).apply { requestFocus(); setText("Luis Prado") }
        (row(1) as EditText).apply { requestFocus(); setText("3") }
        row(2).performClick()
        val date = dialog<DatePickerFragment>()
        // The month argument is zero-based: 2 selects March, which gives the 15/03/2024 the wait
        // expects.
        date.onSelectedDayChange(date.requireView().findViewById(R.id.calendar), 2024, 2, 15)
        until("M9g: date") { "15/03/2024" in screen() }
        row(3).performClick()
        // The sheet's root holds the TimePicker as child 0 and its confirm button as child 1.
        val time = dialog<TimeBottomSheetDialog>().requireView() as ViewGroup
        (time.getChildAt(0) as TimePicker).apply { hour = 9; minute = 30 }
        time.getChildAt(1).performClick()
        until("M9g: time") { "09:30" in screen() }
        tapIn(row(4), "Correctivo")
        (row(5) as ViewGroup).getChildAt(2).performClick()
        // The catalog's level buttons are items of the RecyclerView two parents above the first
        // notify_count view. The index i picks the level: 0 is the first, 1 the second.
        fun level(i: Int) = (row(5).findViewById<View>(R.id.notify_count).parent.parent as RecyclerView).getChildAt(i).findViewById<View>(R.id.notify_count)
        until("M9g: catalog downloaded") { "Tipos de equipo" in screen() }
        level(1).performClick()
        // Tapping the second level first is refused with the catalog_previous_select toast, and
        // nothing opens.
        assertEquals(main.getString(R.string.catalog_previous_select), ShadowToast.getTextOfLatestToast())
        level(0).performClick()
        until("M9g: first level") { "Aire acondicionado" in screen() }
        tap("Aire acondicionado")
        until("M9g: second level") { "Minisplit 12000 BTU" in screen() }
        tap("Minisplit 12000 BTU")
        // Also waits for any SearchFragment dialog to be closed, so the save button below is
        // reachable.
        until("M9g: picked") { "Minisplit 12000 BTU" in texts(row(5)) && dialogs(main.supportFragmentManager.fragments).none { it is app.subform.SearchFragment && it.dialog?.isShowing == true } }
        main.findViewById<View>(R.id.primaryButton).performClick()
        // Six Basic rows, one per control, and the list row marked Complete show the save
        // finished.
        until("M9a: saved") { basic().size == 6 && "Complete" in subForms() }
        // Ids 10011 to 10016 follow the control order. The option list is stored as
        // id,label,selected entries ended by "|", with Correctivo selected as 1 and Preventivo not
        // as 0. The catalog is stored as id@@label per level joined by "|".
        assertEquals(
            listOf(
                listOf("10011", "Luis Prado"), listOf("10012", "3"), listOf("10013", "15/03/2024"), listOf("10014", "09:30"),
                listOf("10015", "1,Correctivo,1|2,Preventivo,0|"), listOf("10016", "5100@@Aire acondicionado|5101@@Minisplit 12000 BTU"),
            ),
            basic(),
        )
        assertTrue(subForms().containsAll(listOf("Datos generales", "Complete", "Luis Prado", "15/03/2024", "09:30")))
        main.onBackPressedDispatcher.onBackPressed()
        // Going back asks to confirm leaving through a dialog whose button reads "Salir".
        until("M9a: leave") { "Salir" in screen() }
        tap("Salir")
        until("M9a: the sub-forms") { capture() == null && "Datos generales" in screen() }
    }

    /** M9: the form can't be saved while mandatory sub-forms are missing. */
    private fun refusedWhileIncomplete() {
        main.findViewById<View>(R.id.fabAddForm).performClick()
        until("M9: refused") { "Formulario incompleto" in screen() }
        assertTrue(main.getString(R.string.form_incomplete_message) in screen())
        tap("Entendido")
        until("M9: closed") { "Formulario incompleto" !in screen() }
        // The refused save leaves the stored capture INCOMPLETE rather than changing its status.
        assertEquals("INCOMPLETE", status(firstCapture))
        main.onBackPressedDispatcher.onBackPressed()
        until("M9: back to the forms") { "Entrega de material" in screen() }
    }

    /** M10: the pending tab holds the capture; it reopens with its saved sub-form. */
    private fun resumePending() {
        // Tab 1 is the pending tab. "1 / 5" reads as one of five sub-forms captured.
        forms().binding!!.tabs.getTabAt(1)!!.select()
        until("M10: the pending capture") { screen().containsAll(listOf("Inspección de sitio", "1 / 5")) }
        tap("Inspección de sitio", row = true)
        until("M10: its sub-forms") { subForms().containsAll(listOf("Datos generales", "Complete", "Luis Prado")) }
        // The reopened list must belong to the same capture, not to a new one.
        assertEquals(firstCapture, captureId())
        main.onBackPressedDispatcher.onBackPressed()
        until("M10: back to the tabs") { main.supportFragmentManager.findFragmentByTag("SubFormsView") == null }
        forms().binding!!.tabs.getTabAt(0)!!.select()
        until("back to assigned") { "Entrega de material" in screen() }
    }

    /** M9: a form whose mandatory sub-form is captured is saved while the phone has no network. */
    private fun completeOffline() {
        tap("Entrega de material", row = true)
        until("M9: sub-forms") { "Recepción" in screen() }
        sentCapture = captureId()
        locationField()
        // Counts the actions started so far, so the check below looks only at those the save
        // starts.
        val asked = SignedIn.startedActions.size
        recepcion("Ana Ruiz")
        until("M9: saved") { main.supportFragmentManager.findFragmentByTag("SubFormsView") == null }
        until("M9: the sync asked of the service") { SYNC in SignedIn.startedActions.drop(asked) }
        assertEquals("COMPLETE", status(sentCapture))
        // No sub-form reaches the platform while the phone has no network.
        assertTrue(synchronized(platform) { platform.subForms.isEmpty() })
    }

    /** M9f: the location field, open on the capture screen, takes the phone's position as it comes (its map can't draw here). */
    private fun locationField() {
        tap("Punto de entrega", row = true)
        until("M9f: capture") { locationFieldShown() != null }
        // Before any fix arrives, the field holds 0.0 for both coordinates.
        assertEquals(listOf(0.0, 0.0), point())
        // Feeds a GPS fix to the shadow LocationManager, and the field must take it up without a
        // map.
        shadowOf(main.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 20.6767; longitude = -103.3475; time = System.currentTimeMillis() },
        )
        until("M9f: the field holds the point") { point() == listOf(20.6767, -103.3475) }
        val notes = locationFieldShown()!!.requireView().findViewById<EditText>(R.id.text_area).apply { setText("Portón gris") }
        assertEquals("M9f: the notes", "Portón gris", notes.text.toString())
        // Leaves without saving the field. The position still reaches the sent data, as the check
        // in resendFromTheSentTab shows.
        main.onBackPressedDispatcher.onBackPressed()
        until("M9f: leave unsaved") { "Salir" in screen() }
        tap("Salir")
        until("M9f: the sub-forms") { capture() == null }
    }

    private fun locationFieldShown() = capture()?.childFragmentManager?.fragments?.firstOrNull { it is LocationFieldFragment }

    /** The location field's point (its own latitude and longitude). */
    private fun point(): List<Any?> = listOf("latitude", "longitude").map {
        // Reads the fragment's own latitude and longitude fields by reflection. It throws if
        // either field is renamed or if no LocationFieldFragment is shown.
        LocationFieldFragment::class.java.getDeclaredField(it).apply { isAccessible = true }.get(locationFieldShown())
    }

    /** Captures the reception sub-form with [name] and saves the form. */
    private fun recepcion(name: String) {
        tap("Recepción", row = true)
        until("M9a: capture") { controls() > 0 }
        (row(0) as EditText).apply { requestFocus(); setText(name) }
        main.findViewById<View>(R.id.primaryButton).performClick()
        until("M9a: saved") { basic().any { it[1] == name } && "Complete" in subForms() }
        main.onBackPressedDispatcher.onBackPressed()
        until("leave") { "Salir" in screen() }
        tap("Salir")
        until("list") { capture() == null }
        // Saving the whole form opens a confirmation whose button reads "Guardar".
        main.findViewById<View>(R.id.fabAddForm).performClick()
        until("M9: save") { "Guardar" in screen() }
        tap("Guardar")
    }

    /** M11, B2: the sent tab lists the form waiting for the network, its detail; resent once the network is back. */
    private fun resendFromTheSentTab() {
        // Tab 3 is the sent tab, which lists completed forms still waiting for the network.
        forms().binding!!.tabs.getTabAt(3)!!.select()
        until("M11: the sent tab") { "Entrega de material" in sent() }
        sentTab()!!.findViewById<View>(R.id.row_action).performClick()
        until("M11: the detail") { main.supportFragmentManager.findFragmentByTag("FormSubmissionDetailView") != null && "Recepción" in screen() }
        // The detail shows the submission_not_sent text for a form that has not gone out.
        assertTrue(main.getString(R.string.submission_not_sent) in screen())
        main.onBackPressedDispatcher.onBackPressed()
        until("M11: back to the sent tab") { main.supportFragmentManager.findFragmentByTag("FormSubmissionDetailView") == null && "Entrega de material" in sent() }
        resend()
        // A fixed two-second idle with no condition, so the check below sees anything the resend
        // sent.
        SignedIn.idleUntil(2_000) { false }
        assertTrue("M11: nothing goes without the network", synchronized(platform) { platform.subForms.isEmpty() })
        SignedIn.wifi()
        SignedIn.idleUntil(2_000) { false }
        // With ResumeShipments at 0, the return of Wi-Fi alone sends nothing, so only the second
        // resend can upload.
        assertTrue("M11: nor by itself when it comes back", synchronized(platform) { platform.subForms.isEmpty() })
        resend()
        until("M11, B2: resent") { status(sentCapture) == "SENT" }
        synchronized(platform) {
            val sent = platform.subForms.single { it["captureId"] == sentCapture }
            // The sent sub-form must be sub-form 2001 of type 1.
            assertEquals(listOf(2001L, 1L), listOf("subFormId", "type").map { (sent[it] as Number).toLong() })
            assertTrue(sent["data"].toString().contains("Ana Ruiz"))
            // the capture carries the phone's position as the main screen keeps it
            assertEquals(listOf(20.6767, -103.3475), listOf("Latitud", "Longitud").map { (sent["data"] as Map<*, *>)[it] })
            // The completed form is recorded under form 102 with the capture id as its group.
            assertEquals(102L, (platform.completedForms.single { it["idGrupo"] == sentCapture }["idFormulario"] as Number).toLong())
            // A form opened from the forms list is not tied to any activity, unlike the one in
            // activityFormUpload.
            assertTrue(platform.associations.none { it["captureId"] == sentCapture })
        }
        // Once resent, the sent tab shows its forms_completed_empty text.
        until("M11: none left to send") { main.getString(R.string.forms_completed_empty) in sent() }
    }

    private fun resend() = sentTab()!!.findViewById<View>(R.id.completed_forms_resend).performClick()

    /** The sent tab (CompletedFormsView) and its texts. */
    private fun sentTab(): View? = forms().childFragmentManager.findFragmentByTag("CompletedFormsView")?.view

    /**
     * Empty while the sent tab has no view yet, so the waits keep polling instead of failing.
     */
    private fun sent(): List<String> = sentTab()?.let { texts(it) }.orEmpty()

    /** B2: an activity's form is associated with its activity as it is sent. */
    private fun activityFormUpload() {
        // Leaves the forms screen through the toolbar's navigation button to reach the bottom
        // navigation.
        toolbarBack(forms().binding!!.toolbar)
        until("home") { main.findViewById<View>(R.id.bnv) != null }
        // ACTSER makes the phone load the activities, including "Entrega Durango".
        platform.sendCommand(deviceId, "ACTSER")
        until("ACTSER answered") { command("ACTSER")?.get("answer") != null }
        main.findViewById<BottomNavigationView>(R.id.bnv).selectedItemId = R.id.ic_nav_activity
        until("activities") { "Entrega Durango" in screen() }
        tap("Entrega Durango")
        until("detail") { main.findViewById<View>(R.id.open_forms)?.isEnabled == true }
        main.findViewById<View>(R.id.open_forms).performClick()
        until("its forms") { "Entrega de material" in screen() }
        tap("Entrega de material")
        until("M9: sub-forms") { "Recepción" in screen() }
        val capture = captureId()
        recepcion("Eva Luna")
        // Wi-Fi is already on, so saving the form sends it without a resend.
        until("B2: sent") { synchronized(platform) { platform.completedForms.any { it["idGrupo"] == capture } } }
        synchronized(platform) {
            val association = platform.associations.single { it["captureId"] == capture }
            // The association ties this device, form 102 and activity 9002 to the capture.
            assertEquals(listOf(deviceId, 102L, 9002L), listOf("deviceId", "formId", "activityId").map { (association[it] as Number).toLong() })
            assertTrue(platform.subForms.single { it["captureId"] == capture }["data"].toString().contains("Eva Luna"))
            // The capture must be sent exactly once, not once again by a resend.
            assertEquals(1, platform.completedForms.count { it["idGrupo"] == capture })
        }
    }

    private fun toolbarBack(toolbar: ViewGroup) =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()

    /**
     * The latest command with that code, or null before any has been recorded.
     */
    private fun command(code: String) = synchronized(platform) { platform.platformCommands.lastOrNull { it["code"] == code } }

    /** The texts of the sub-form list (SubFormsView) behind the capture screen. */
    private fun subForms(): List<String> =
        (main.supportFragmentManager.findFragmentByTag("SubFormsView") as app.pagelist.SearchFragment?)?.binding?.recyclerView?.let { texts(it) }.orEmpty()

    /** The capture id of the open sub-form list (SubFormsView). */
    private fun captureId(): String =
        (main.supportFragmentManager.findFragmentByTag("SubFormsView") as app.pagelist.SearchFragment).getArgs()!!.captureId

    /** The stored status of capture [captureId]. */
    private fun status(captureId: String): String? =
        AppDataBase.instance!!.openHelper.readableDatabase.query("SELECT status FROM CapturedForm WHERE captureId = ?", arrayOf(captureId)).use {
            // The first matching row's status, or null if the capture has no row.
            if (it.moveToFirst()) it.getString(0) else null
        }

    private fun basic(): List<List<String?>> =
        AppDataBase.instance!!.openHelper.readableDatabase.query("SELECT id, response FROM `Basic` ORDER BY id").use {
            // One [id, response] pair per Basic row in id order. The sequence ends when the cursor
            // has no more rows.
            generateSequence { if (it.moveToNext()) listOf(it.getString(0), it.getString(1)) else null }.toList()
        }

    private inline fun <reified T : DialogFragment> dialog(): T {
        var found: T? = null
        // Polls until a shown dialog of type T is found and keeps the first one.
        until("dialog ${T::class.simpleName}") { dialogs(main.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()?.also { found = it } != null }
        // until throws on timeout, so found has been set whenever this line runs.
        return found!!
    }

    /** How many controls the open capture screen lays out (0 while it has none). */
    private fun controls(): Int = if (capture() == null) 0 else main.findViewById<RecyclerView>(R.id.controls_renderer)?.childCount ?: 0

    private fun row(position: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.controls_renderer)
        list.scrollToPosition(position)
        // Idles so the list can lay out the scrolled-to row. The !! below throws if the row still
        // has no view holder.
        SignedIn.idleUntil(300) { false }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun capture(): Fragment? =
        main.supportFragmentManager.findFragmentByTag("SubFormsView")?.childFragmentManager?.fragments?.firstOrNull { it is ScanFormFragment }

    private fun until(what: String, done: () -> Boolean) {
        // Uses idleUntil's own default timeout and reports the screen's texts when the wait fails.
        if (!SignedIn.idleUntil(done = done)) throw AssertionError("$what; on the screen: ${screen()}")
    }

    private fun screen(): List<String> = main.screen()

    private fun tap(text: String, row: Boolean = false) = main.tap(text, row)
}
