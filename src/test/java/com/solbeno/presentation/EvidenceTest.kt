/*
 * Opens the evidence screen on a signed-in phone and adds two photos through the camera screen's
 * gallery button, checking the platform's stored objects and socket messages; then it scans two
 * codes from the home menu. Before each flow it counts objects under "Galeria/" and messages named
 * IMGAZ or LCBR, so every check compares a count with that starting point rather than with an
 * absolute number. The helper resumed returns a fragment only once it is resumed, so each wait in
 * idleUntil stands for a screen that is up. The platform's lists are read under the platform's
 * lock.
 */
package com.solbeno.presentation

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.action.PhotoCaptionPreview
import app.binding.CalendarBinding
import app.action.PhotoFragment
import app.evidence.PhotographicEvidenceFragment
import app.forms2.AlertDialogFragment
import app.forms2.FormDetailFragment
import app.scan.CodeScannerFragment
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.SignedIn.idleUntil
import com.solbeno.presentation.SignedIn.platform
import com.solbeno.presentation.ui.customs.NotifyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ui.filter.ActivityFilterFragment
import java.time.LocalDate

/**
 * Jobs M13 (photographic evidence) and M14 (scan codes) from one signed-in start: the photos come
 * through the camera screen's gallery button (the system's photo picker), the codes are handed to
 * the scanner camera's result callback as the camera would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EvidenceTest {

    /**
     * The cast is unchecked, so the tag alone decides which fragment comes back; takeIf drops one
     * that is not yet, or no longer, resumed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> FragmentManager.resumed(tag: String): T? =
        (findFragmentByTag(tag) as T?)?.takeIf { it.isResumed }

    /**
     * Counts stored objects whose key starts with the prefix.
     */
    private fun objects(prefix: String) = synchronized(platform) { platform.objects.count { (it["key"] as String).startsWith(prefix) } }
    /**
     * Counts socket messages with that name, for example IMGAZ for photos and LCBR for codes.
     */
    private fun messages(name: String) = synchronized(platform) { platform.socketMessages.count { it["name"] == name } }

    @Test
    fun evidencePhotosAndScannedCodesReachThePlatform() {
        val main = SignedIn.toMain().get()
        SignedIn.cameras()
        evidence(main)
        scanCodes(main)
    }

    /** M13: two photos, one without a caption (the row says it has none); both uploaded and reported. */
    private fun evidence(main: MainActivity) {
        // Bar-code images also live under "Galeria/", so those under "Galeria/Bar/" are subtracted
        // to count only evidence photos.
        val photos = objects("Galeria/") - objects("Galeria/Bar/")
        val reports = messages("IMGAZ")
        main.findViewById<View>(R.id.ic_nav_evidences).performClick()
        lateinit var screen: PhotographicEvidenceFragment
        assertTrue(idleUntil { main.supportFragmentManager.resumed<PhotographicEvidenceFragment>("PhotographicEvidenceView")?.also { screen = it } != null })

        // Pass 0 gives the caption "Fachada norte" and pass 1 an empty one.
        for ((index, caption) in listOf("Fachada norte", "").withIndex()) {
            screen.requireView().findViewById<View>(R.id.cameraButton).performClick()
            lateinit var camera: PhotoFragment
            assertTrue(idleUntil { screen.childFragmentManager.resumed<PhotoFragment>(PhotoFragment::class.simpleName!!)?.also { camera = it } != null })
            // The shutter with no camera bound (none starts here) leaves the screen usable.
            camera.requireView().findViewById<View>(R.id.capture_button).performClick()
            // The overlay is not left showing, so the gallery button below can still be clicked.
            assertTrue("M13: shutter", camera.requireView().findViewById<View>(R.id.capture_overlay).visibility != View.VISIBLE)
            camera.requireView().findViewById<View>(R.id.gallery_button).performClick()
            // The photo picker is answered with a picture named after the pass: evidence-0, then
            // evidence-1.
            assertTrue(SignedIn.pickPhoto(main, "evidence-$index"))
            lateinit var preview: PhotoCaptionPreview
            // The preview is tagged with its class's full Java name, unlike the camera fragment,
            // which is tagged with the simple name.
            assertTrue(idleUntil { screen.childFragmentManager.resumed<PhotoCaptionPreview>(PhotoCaptionPreview::class.java.name)?.also { preview = it } != null })
            preview.requireView().findViewById<EditText>(R.id.review_type_label).setText(caption)
            preview.requireView().findViewById<View>(R.id.save_button).performClick()
            // Each pass waits for one more IMGAZ: the first pass for reports + 1, the second for
            // reports + 2; the longer 30_000 limit allows for the upload.
            assertTrue("photo ${index + 1} reported", idleUntil(30_000) { messages("IMGAZ") == reports + index + 1 })
        }
        // Two new photo objects, not counting bar-code images.
        assertEquals(photos + 2, objects("Galeria/") - objects("Galeria/Bar/"))

        // The rows: each photo sent, at 100 % with its size; the one without caption says so.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only children holding an evidenceTitle view count as photo rows.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.evidenceTitle) != null }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertTrue(idleUntil { rows().size == 2 && rows().all { text(it, R.id.evidenceStatus) == "100%" } })
        // The titles are compared as sets, so row order does not matter; the caption-less row
        // shows the unknown_evidence string.
        assertEquals(setOf("Fachada norte", main.getString(R.string.unknown_evidence)), rows().map { text(it, R.id.evidenceTitle) }.toSet())
        // A detail ending in a zero-byte size fails the check, and the detail text becomes the
        // failure message.
        rows().forEach { assertTrue(text(it, R.id.evidenceDetail), !text(it, R.id.evidenceDetail).endsWith("\n0 B")) }

        // The date filter: today, picked on its calendar, lists the day's two photos.
        toolbar(screen.requireView())!!.menu.performIdentifierAction(R.id.action_filter_date, 0)
        lateinit var filter: ActivityFilterFragment
        assertTrue(idleUntil { (screen.childFragmentManager.findFragmentByTag("DateFilterView") as ActivityFilterFragment?)?.also { filter = it }?.view != null })
        val calendar = (filter.binding as CalendarBinding).calendarView
        // The current month's events must be loaded before today is tapped.
        assertTrue(idleUntil { calendar.getEventsForMonth(System.currentTimeMillis()).isNotEmpty() })
        calendar.tap(LocalDate.now())
        // Tapping today closes the filter, and the list keeps the same two rows.
        assertTrue("M13: the day's photos", idleUntil { screen.childFragmentManager.findFragmentByTag("DateFilterView") == null && rows().size == 2 })
    }

    /** M14: a code whose image can't be drawn is refused; a product code is kept and, confirmed, sent. */
    private fun scanCodes(main: MainActivity) {
        // Baselines taken before scanning: bar-code images and LCBR messages.
        val images = objects("Galeria/Bar/")
        val reports = messages("LCBR")
        // Back to the home screen, whose menu has the code scan.
        main.onBackPressedDispatcher.onBackPressed()
        lateinit var home: Fragment
        assertTrue(idleUntil { main.supportFragmentManager.resumed<Fragment>("MainView")?.also { home = it } != null })
        // The status image opens the MenuDialog, and its first row opens the scanning screen.
        home.requireView().findViewById<View>(R.id.status_image).performClick()
        lateinit var menu: FormDetailFragment
        assertTrue(idleUntil {
            home.childFragmentManager.resumed<FormDetailFragment>("MenuDialog")?.also { menu = it }
                ?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null
        })
        menu.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var screen: CodeScannerFragment
        assertTrue(idleUntil { main.supportFragmentManager.resumed<CodeScannerFragment>("ScanningCodesView")?.also { screen = it } != null })

        fun scan(code: Code) {
            val camera = app.scanner.CodeScannerFragment::class.java.name
            // The camera fragment is opened only if it is absent, so each scan follows the same
            // path.
            if (screen.childFragmentManager.findFragmentByTag(camera) == null) screen.requireView().findViewById<View>(R.id.scan_button_camera).performClick()
            lateinit var scanner: app.scanner.CodeScannerFragment
            assertTrue(idleUntil { screen.childFragmentManager.resumed<app.scanner.CodeScannerFragment>(camera)?.also { scanner = it } != null })
            // The code goes straight to the scanner's result callback, as the camera would hand it
            // over.
            scanner.codeScanner.callback!!.invoke(code)
            // The camera fragment is removed, and the scanned text must then show on the screen.
            assertTrue(idleUntil { screen.childFragmentManager.findFragmentByTag(camera) == null })
            assertTrue(idleUntil { screen.requireView().findViewById<TextView>(R.id.scan_code_text).text.toString() == code.code })
            // The floating button keeps the shown code, which either fails with a notice or leads
            // to a dialog asking to send it.
            screen.requireView().findViewById<View>(R.id.scan_button_fab).performClick()
        }

        // Letters in an EAN-13 code: no image can be drawn, so it is not kept.
        scan(Code("ABC", 12, 32))
        // A refusal shows in the main activity's NotifyView, with the format number in its text.
        val notice = (main.binding.notifyView as NotifyView).binding.messageText
        assertTrue(idleUntil { notice.text.toString() == "Could not generate code with the format: 32" })

        scan(Code("7501031311309", 12, 32))
        lateinit var ask: AlertDialogFragment
        assertTrue(idleUntil { screen.childFragmentManager.resumed<AlertDialogFragment>("AlertDialogFragment")?.also { ask = it } != null })
        assertEquals(main.getString(R.string.message_send_code), ask.requireView().findViewById<TextView>(R.id.alert_message).text.toString())
        // The dialog's action button is found by its "dialog-action" tag.
        ask.requireView().findViewWithTag<View>("dialog-action").performClick()
        assertTrue(idleUntil(30_000) { messages("LCBR") == reports + 1 })
        // One new object under "Galeria/Bar/" and one more LCBR message, whose text must carry the
        // code.
        assertEquals(images + 1, objects("Galeria/Bar/"))
        assertTrue(synchronized(platform) { platform.socketMessages.last { it["name"] == "LCBR" }["text"].toString().contains("7501031311309") })
    }
}
