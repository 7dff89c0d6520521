package com.solbeno.presentation

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.action.PhotoFragment
import app.dispatch2.FormsContainerFragment
import app.dispatch2.RejectFormsFragment
import app.forms2.AlertDialogFragment
import com.solbeno.presentation.SignedIn.idleUntil
import com.solbeno.presentation.SignedIn.platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ui.form.PhotoCaptureFragment

/**
 * Jobs M12 (rejected captures: the list from the platform and the recapture of a photo) and B12
 * (the service uploads the recaptures: one by its photo id, the pending ones from the list's
 * refresh), from one signed-in start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RejectedCapturesTest {

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> FragmentManager.resumed(tag: String): T? =
        (findFragmentByTag(tag) as T?)?.takeIf { it.isResumed }

    private fun recaptured(url: String) = synchronized(platform) { platform.recaptures.firstOrNull { it["UrlRechazada"] == url } }

    @Test
    fun rejectedPhotosAreListedFromThePlatformAndTheirRecapturesUploaded() {
        val main = SignedIn.toMain().get()
        SignedIn.cameras()
        main.findViewById<View>(R.id.ic_nav_forms).performClick()
        lateinit var forms: FormsContainerFragment
        assertTrue("M12: the forms screen", idleUntil { main.supportFragmentManager.resumed<FormsContainerFragment>("FormsContainer")?.also { forms = it } != null })
        forms.binding!!.tabs.getTabAt(2)!!.select()
        fun tab() = forms.childFragmentManager.resumed<RejectFormsFragment>("RejectForms")
        assertTrue("M12: the rejected tab", idleUntil { tab() != null })
        fun rows() = tab()?.view?.findViewById<RecyclerView>(R.id.rejected_list)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()
        fun reason(row: View) = row.findViewById<TextView>(R.id.rejectedReason).text.toString()

        // The refresh button asks the platform (E20 with the device id) for the rejected photos.
        tab()!!.requireView().findViewById<View>(R.id.fab).performClick()
        assertTrue("M12: the platform's list", idleUntil { rows().map(::reason).toSet() == setOf("Foto borrosa", "Medidor ilegible") })

        // The first one: recaptured, its photo id handed to the service, which uploads and reports it.
        val blurred = recapture(main, rows().first { reason(it) == "Foto borrosa" }, "Fachada tomada de nuevo", mistake = true)
        assertTrue("B12: the first recapture reported", idleUntil(30_000) { recaptured("Capsulas/10-0-foto-rechazada.jpeg") != null })
        val newUrl = recaptured("Capsulas/10-0-foto-rechazada.jpeg")!!["NuevaUrl"] as String
        assertTrue(newUrl, newUrl.startsWith("Capsulas/10-") && newUrl.endsWith(blurred))
        assertTrue(synchronized(platform) { platform.objects.any { it["key"] == newUrl } })
        assertEquals("Fachada tomada de nuevo", recaptured("Capsulas/10-0-foto-rechazada.jpeg")!!["Descripcion"])
        // The tab reloads itself when the upload is accepted, after the stored list it loaded as it came back.
        assertTrue("M12: the accepted one leaves the list", idleUntil(30_000) { rows().map(::reason) == listOf("Medidor ilegible") })

        // The second one is kept while the service isn't started (the app was closed meanwhile):
        // it waits, and the list's refresh sends the pending recaptures.
        recapture(main, rows().single(), "Medidor con lectura clara", serviceStarts = false)
        assertTrue("M12: the kept one stays listed", idleUntil { tab() != null && rows().size == 1 })
        assertEquals(null, recaptured("Capsulas/10-0-medidor-rechazado.jpeg"))
        tab()!!.requireView().findViewById<View>(R.id.fab).performClick()
        assertTrue("B12: the refresh sends the kept one", idleUntil(30_000) { recaptured("Capsulas/10-0-medidor-rechazado.jpeg") != null })
        assertTrue("M12: the empty list", idleUntil { rows().isEmpty() && tab()?.view?.findViewById<View>(R.id.list_empty_text)?.isShown == true })
    }

    /**
     * Opens the recapture of [row], takes a photo from the gallery and sends it with [note]; with
     * [mistake], first sends without a photo. Returns the photo's file name.
     */
    private fun recapture(main: MainActivity, row: View, note: String, mistake: Boolean = false, serviceStarts: Boolean = true): String {
        val reason = row.findViewById<TextView>(R.id.rejectedReason).text.toString()
        row.performClick()
        lateinit var screen: PhotoCaptureFragment
        assertTrue("M12: the recapture of $reason", idleUntil {
            main.supportFragmentManager.resumed<PhotoCaptureFragment>("SubFormRecaptureContainer")?.also { screen = it }
                ?.requireView()?.findViewById<TextView>(R.id.reason)?.text?.toString() == reason
        })
        val view = screen.requireView()
        if (mistake) {
            view.findViewById<View>(R.id.btn_send).performClick()
            lateinit var error: AlertDialogFragment
            assertTrue("M12: no photo, an error", idleUntil { screen.childFragmentManager.resumed<AlertDialogFragment>("AlertDialogFragment")?.also { error = it } != null })
            assertEquals(main.getString(R.string.sstr_reason_min_length), error.requireView().findViewById<TextView>(R.id.alert_message).text.toString())
            error.requireView().findViewWithTag<View>("dialog-action").performClick()
            assertTrue("M12: the error closes", idleUntil { screen.childFragmentManager.findFragmentByTag("AlertDialogFragment") == null })
        }
        view.findViewById<View>(R.id.placeholder).performClick()
        lateinit var camera: PhotoFragment
        assertTrue("M12: the camera", idleUntil { screen.childFragmentManager.resumed<PhotoFragment>(PhotoFragment::class.java.name)?.also { camera = it } != null })
        camera.requireView().findViewById<View>(R.id.gallery_button).performClick()
        assertTrue("M12: the photo picker", SignedIn.pickPhoto(main, "recapture-${reason.hashCode()}"))
        assertTrue("M12: the photo beside the rejected one", idleUntil { screen.items.size == 2 && screen.childFragmentManager.findFragmentByTag(PhotoFragment::class.java.name) == null })
        val photo = screen.items[0].uri.substringAfterLast('/')
        view.findViewById<EditText>(R.id.input).setText(note)
        view.findViewById<View>(R.id.btn_send).performClick()
        if (!serviceStarts) assertTrue("B12: the service asked for", Launcher.idleUntil {
            generateSequence { shadowOf(SignedIn.app).nextStartedService }.any { it.action == "com.solbeno.Gather-upload-rejected-photo-id" }
        })
        return photo
    }
}
