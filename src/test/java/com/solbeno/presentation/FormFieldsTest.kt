package com.solbeno.presentation

import android.app.Activity
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.barcode.BarCodeSubFormFragment
import app.forms.scan.ScanFormFragment
import app.forms.signature.SignatureFragment
import app.photo.PhotoViewModel
import app.picker.ScanFragment
import app.scanner.CodeScannerFragment
import app.subform.DatePickerFragment
import app.subform.SearchFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.mlkit.vision.documentscanner.DocumentScannerActivity
import com.solbeno.codescanner.models.Code
import com.solbeno.data.source.local.db.AppDataBase
import com.solbeno.presentation.SignedIn.app
import com.solbeno.presentation.SignedIn.idleUntil
import com.solbeno.presentation.SignedIn.platform
import com.solbeno.presentation.ui.customs.signature.SignatureView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Jobs M9e (signature), M9d (code), M9b (photo) and M9c (document) one after the other on one
 * signed-in phone, in the form "Inspección de sitio" of an activity: each field's input (strokes
 * on the pad, a code handed to the scanner camera's callback, a photo and pages through the
 * document-scanner stand-in and its photo picker), one mistake, the sub-form saved; then B3: the
 * form completed and sent, its files go to the platform's storage.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FormFieldsTest {

    private lateinit var main: MainActivity

    @Test
    fun fieldsOfAnActivityFormAreCapturedAndSaved() {
        main = SignedIn.toMain().get()
        openSubForms()
        signature()
        code()
        photo()
        document()
        uploads()
    }

    /** The platform's activities (ACTSER), then the sub-forms of "Inspección de sitio" of "Inspección Reforma". */
    private fun openSubForms() {
        val deviceId = synchronized(platform) { platform.devices.last { it["userCode"] == "QR-DEMO-0001" }["id"] as Number }.toLong()
        until("the channel") { synchronized(platform) { platform.socketMessages.any { (it["deviceId"] as Number?)?.toLong() == deviceId && it["name"] == "CDI" } } }
        until("ACTSER sent") { platform.sendCommand(deviceId, "ACTSER") }
        until("ACTSER answered") { synchronized(platform) { platform.platformCommands.last { it["code"] == "ACTSER" }["answer"] != null } }
        main.findViewById<BottomNavigationView>(R.id.bnv).selectedItemId = R.id.ic_nav_activity
        until("the activities") { "Inspección Reforma" in screen() }
        tap("Inspección Reforma")
        until("the detail") { main.findViewById<View>(R.id.open_forms)?.isEnabled == true }
        main.findViewById<View>(R.id.open_forms).performClick()
        until("its forms") { "Inspección de sitio" in screen() }
        tap("Inspección de sitio")
        until("the sub-forms") { screen().containsAll(listOf("5 subformularios", "Firma del cliente", "Documentos del equipo")) }
    }

    /** M9e: saving a blank pad stores nothing; a stroke saves the signature as its image. */
    private fun signature() {
        val field = open<SignatureFragment>("Firma del cliente")
        val pad = field.requireView().findViewById<SignatureView>(R.id.signatureView)
        until("the pad takes strokes") { pad.touchEnabled }
        refused("a blank signature") { field.requireView().findViewById<View>(R.id.button).performClick() }
        assertEquals(0, images(1003).size)

        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float, at: Long) = pad.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 30f, 40f, 0)
        for (i in 1..20) touch(MotionEvent.ACTION_MOVE, 30f + i * 10, 40f + i * 6, i * 16L)
        touch(MotionEvent.ACTION_UP, 230f, 160f, 340)
        until("M9e: the signature saved") { images(1003).size == 1 }
        assertTrue("the strokes stay on the pad", !pad.isBlank())
        assertTrue(File(Uri.parse(images(1003).single()).path!!).length() > 0)
        backToList("Firma del cliente")
    }

    /** M9d: a code whose image can't be drawn is not saved; a product code is shown and saved. */
    private fun code() {
        val field = open<BarCodeSubFormFragment>("Código del equipo")
        fun scan(code: Code) {
            field.requireView().findViewById<View>(R.id.iconImage).performClick()
            lateinit var scanner: CodeScannerFragment
            until("the scanner") { (capture()!!.childFragmentManager.findFragmentByTag(CodeScannerFragment::class.java.name) as CodeScannerFragment?)?.takeIf { it.isResumed }?.also { scanner = it } != null }
            scanner.codeScanner.callback!!.invoke(code)
            until("the code shown") { capture()!!.childFragmentManager.findFragmentByTag(CodeScannerFragment::class.java.name) == null && field.binding!!.codeInput.text.toString() == code.code }
        }
        // Letters in an EAN-13 code: no image can be drawn, so the code is not saved.
        scan(Code("ABC", 12, 32))
        refused("a code without image") { save() }
        assertEquals(0, codes(1004).size)

        scan(Code("7501031311309", 12, 32))
        save()
        until("M9d: the code saved") { codes(1004) == listOf("7501031311309 EAN_13") }
        backToList("Código del equipo")
    }

    /** M9b: saving before a photo stores nothing; a photo picked through the capture screen's scanner is shown and saved. */
    private fun photo() {
        val field = open<PhotoViewModel>("Fotos del sitio")
        refused("no photo") { save() }
        assertEquals(0, images(1002).size)

        scan("fachada")
        until("M9b: the photo shown") { !field.binding!!.emptyView.isShown }
        field.binding!!.description.setText("Fachada principal")
        save()
        until("M9b: the photo saved") { images(1002).size == 1 }
        assertTrue(File(Uri.parse(images(1002).single()).path!!).length() > 0)
        assertEquals(listOf("Fachada principal"), query("SELECT caption FROM Image WHERE subFormId = ?", 1002))
        backToList("Fotos del sitio")
    }

    /** M9c: a scan left without pages changes nothing; of two scanned pages the first is listed and saved. */
    private fun document() {
        val field = open<ScanFragment>("Documentos del equipo")
        scan()
        SignedIn.idleUntil(1_000) { false }
        assertTrue("nothing scanned, no page", field.binding!!.emptyView.isShown)

        scan("pagina-1", "pagina-2")
        until("M9c: the first page listed") { field.adapter!!.currentList.size == 1 && !field.binding!!.emptyView.isShown }
        save()
        until("M9c: the page saved") { images(1005).size == 1 }
        backToList("Documentos del equipo")
    }

    /** B3: with the general data captured the form is saved and sent; each field's file reaches the platform's storage. */
    private fun uploads() {
        tap("Datos generales", row = true)
        until("the general data") { capture() != null && main.findViewById<RecyclerView>(R.id.controls_renderer)?.childCount ?: 0 > 0 }
        (control(0) as EditText).apply { requestFocus(); setText("Luis Prado") }
        control(2).performClick()
        lateinit var date: DatePickerFragment
        until("the calendar") { dialogs(main.supportFragmentManager.fragments).firstNotNullOfOrNull { it as? DatePickerFragment }?.also { date = it } != null }
        date.onSelectedDayChange(date.requireView().findViewById(R.id.calendar), 2024, 2, 15)
        until("the date") { "15/03/2024" in texts(control(2), fields = false) }
        tapIn(control(4), "Correctivo")
        (control(5) as ViewGroup).getChildAt(2).performClick()
        until("the catalog") { "Tipos de equipo" in screen() }
        (control(5).findViewById<View>(R.id.notify_count).parent.parent as RecyclerView).getChildAt(0).findViewById<View>(R.id.notify_count).performClick()
        until("its first level") { "Aire acondicionado" in screen() }
        tap("Aire acondicionado")
        until("its second level") { "Minisplit 12000 BTU" in screen() }
        tap("Minisplit 12000 BTU")
        until("picked") { "Minisplit 12000 BTU" in texts(control(5), fields = false) && dialogs(main.supportFragmentManager.fragments).none { it is SearchFragment && it.dialog?.isShowing == true } }
        save()
        until("the general data saved") { query("SELECT response FROM Basic WHERE subFormId = ?", 1001).contains("Luis Prado") }
        // Its mandatory controls are captured, the time of arrival is not.
        backToList("Datos generales", "Obligatorios completos")

        val files = listOf(1002L, 1003L, 1004L, 1005L).associateWith { images(it).map { path -> File(Uri.parse(path).path!!).name } }
        SignedIn.wifi()
        main.findViewById<View>(R.id.fabAddForm).performClick()
        until("the form's save asked") { "Guardar" in screen() }
        tap("Guardar")
        fun stored() = synchronized(platform) { platform.objects.map { it["key"].toString() } }
        until("B3: the files uploaded") { files.values.flatten().all { name -> stored().any { it.endsWith(name) } } }
        val keys = stored()
        assertTrue(keys.toString(), files.getValue(1003L).all { "Capsulas/1003-$it" in keys })
        assertTrue(keys.toString(), files.getValue(1004L).all { "Capsulas/Bar/$it" in keys })
        assertTrue(keys.toString(), (files.getValue(1002L) + files.getValue(1005L)).all { name -> keys.any { it.startsWith("Capsulas/10-") && it.endsWith("-$name") } })
    }

    /** The capture screen's control at [position]. */
    private fun control(position: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.controls_renderer)
        list.scrollToPosition(position)
        idleUntil(300) { false }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The capture screen's save button. */
    private fun save() {
        val button = main.findViewById<View>(R.id.primaryButton)
        assertTrue("the save button is shown", button.isShown)
        button.performClick()
    }

    /** [mistake] is refused: the capture screen shows its progress instead of saving. */
    private fun refused(what: String, mistake: () -> Unit) {
        val progress = capture()!!.requireView().findViewById<View>(R.id.progressBar)
        assertTrue(!progress.isShown)
        mistake()
        until("$what is not saved") { progress.isShown }
    }

    /** Opens the capture screen of the sub-form [name] from its row; returns its field. */
    private inline fun <reified T : Fragment> open(name: String): T {
        tap(name, row = true)
        lateinit var field: T
        until("the field of $name") { (capture()?.presenter as? T)?.takeIf { it.isResumed && it.view?.isShown == true }?.also { field = it } != null }
        return field
    }

    /**
     * The capture screen's scan button: the document-scanner stand-in runs the system's photo picker,
     * answered with [pages] (none: the user backs out), and its result comes back as the system hands it.
     */
    private fun scan(vararg pages: String) {
        val before = shadowOf(main).lastIntentSenderRequest
        main.findViewById<View>(R.id.fabScan).performClick()
        until("the scanner asked for") { shadowOf(main).lastIntentSenderRequest.let { it != null && it !== before } }
        val request = shadowOf(main).lastIntentSenderRequest
        request.send()
        val scanner = Robolectric.buildActivity(DocumentScannerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(SignedIn.pickPhotos(scanner, *pages))
        until("the scanner's result") { scanner.isFinishing }
        main.activityResultRegistry.dispatchResult(request.requestCode, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals(if (pages.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK, shadowOf(scanner).resultCode)
    }

    /** Back from the capture screen (its leave dialog confirmed) to the list, where [name] shows [status]. */
    private fun backToList(name: String, status: String = "Complete") {
        // A first back may only close what is still open over the field (the saving dialog).
        for (press in 1..3) {
            main.onBackPressedDispatcher.onBackPressed()
            if (idleUntil(3_000) { "Salir" in screen() || capture() == null }) break
        }
        if (capture() != null) tap("Salir")
        until("$name captured in the list") { capture() == null && status in row(name) }
    }

    /** The Image rows of sub-form [subFormId]: their paths. */
    private fun images(subFormId: Long): List<String> = query("SELECT path FROM Image WHERE subFormId = ?", subFormId)

    private fun codes(subFormId: Long): List<String> = query("SELECT code || ' ' || format FROM Codes WHERE subFormId = ?", subFormId)

    private fun query(sql: String, subFormId: Long): List<String> =
        AppDataBase.instance!!.openHelper.readableDatabase.query(sql, arrayOf<Any?>(subFormId)).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    private fun capture(): ScanFormFragment? =
        main.supportFragmentManager.findFragmentByTag("SubFormsView")?.childFragmentManager?.fragments?.firstOrNull { it is ScanFormFragment } as ScanFormFragment?

    /** The texts of the list row showing [name]. */
    private fun row(name: String): List<String> {
        val list = main.supportFragmentManager.findFragmentByTag("SubFormsView")?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        return (0 until list.childCount).map { texts(list.getChildAt(it), fields = false) }.firstOrNull { name in it }.orEmpty()
    }

    private fun until(what: String, done: () -> Boolean) {
        if (!idleUntil(30_000, done = done)) throw AssertionError("$what; on the screen: ${screen()}; capture screen open: ${capture() != null}")
    }

    private fun screen(): List<String> = main.screen(fields = false)

    private fun tap(text: String, row: Boolean = false) = main.tap(text, row)
}
