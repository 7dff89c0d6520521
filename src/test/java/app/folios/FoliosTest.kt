/*
 * Posts two completed forms for this phone straight to the platform, one stamped now and one two
 * months back, then drives the app to the folios list and its date filter. The helper `completed`
 * sends the POST with the platform's API credentials. `shown` and `texts` gather every text on the
 * list's laid-out rows, so assertions can look for a folio's suffix. The calendar must hold the
 * earlier month's events before it is scrolled and tapped, and each tap is checked through the
 * list, a toast or the filter's removal.
 */
package app.folios

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.CalendarBinding
import app.support.ContextPrefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solbeno.presentation.R
import com.solbeno.presentation.SignedIn
import com.solbeno.presentation.tap
import com.solbeno.presentation.toolbar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ui.filter.ActivityFilterFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Base64

/**
 * Job M17: the folios of the forms completed at the platform, the month's alone; another month
 * picked on the date filter's calendar shows that month's.
 */
@RunWith(RobolectricTestRunner::class)
class FoliosTest {
    /** A form completed at the platform, as the app reports it (POST /Formulario/Completado). */
    private fun completed(deviceId: Long, folio: String, at: LocalDateTime) {
        // The API user and password come from this JSON file's "api" object and feed the Basic
        // header below.
        val api = JSONObject(File("stubs/platform-data.json").readText()).getJSONObject("api")
        // The local time is moved to UTC before formatting, so the string ends in "Z" whatever the
        // test machine's zone; this one value is sent as both dates.
        val end = at.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toString()
        val connection = URL(SignedIn.platform.baseUrl + "Formulario/Completado").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // Basic auth: "user:password" is encoded in Base64 and put after "Basic ".
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${api.getString("user")}:${api.getString("password")}".toByteArray()))
        connection.outputStream.use {
            // The folio is also sent as the group id, and deviceId ties the form to this phone.
            it.write("""{"folio":"$folio","fechaInicial":"$end","idMovil":$deviceId,"idFormulario":101,"idGrupo":"$folio","fechaFinal":"$end","coordenada":{"latitud":19.43,"longitud":-99.13}}""".toByteArray())
        }
        // Any status other than 200 fails the test here, before the app is looked at.
        assertEquals(200, connection.responseCode)
    }

    /**
     * Only rows the RecyclerView has laid out are its children, so a folio scrolled out of view
     * would not be in this list.
     */
    private fun FoliosFragment.shown(): List<String> = binding!!.recyclerView.let { list ->
        (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /**
     * A depth-first walk: a TextView gives its text, a group recurses into its children, and any
     * other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theFoliosOfTheMonthShowAndAnotherMonthIsPickedOnTheCalendar() {
        val main = SignedIn.toMain().get()
        // This is the id stored in the app's preferences, or -1 if the key is absent.
        val deviceId = ContextPrefs.getPreferences(main).getLong("device_id", -1L)
        // Day 10 of the month two months back, so it never falls in the current month, and the day
        // after it exists in any month.
        val earlier = LocalDate.now().minusMonths(2).withDayOfMonth(10)
        // nanoTime keeps each run's folios distinct from those posted before, and the suffixes let
        // assertions tell the current folio from the earlier one.
        completed(deviceId, "FOL-${System.nanoTime()}-NOW", LocalDateTime.now())
        val older = "FOL-${System.nanoTime()}-OLD"
        completed(deviceId, older, earlier.atTime(12, 0))

        main.findViewById<BottomNavigationView>(R.id.bnv).selectedItemId = R.id.ic_nav_activity
        assertTrue(SignedIn.idleUntil { main.supportFragmentManager.findFragmentByTag("ActivitiesContainer")?.view != null })
        toolbar(main.supportFragmentManager.findFragmentByTag("ActivitiesContainer")!!.view!!)!!.menu.performIdentifierAction(R.id.action_folios, 0)
        // The wait is for exactly one row: the current month's folio, with the older one left out
        // until its month is picked.
        assertTrue(SignedIn.idleUntil { (main.supportFragmentManager.findFragmentByTag("FoliosView") as FoliosFragment?)?.binding?.recyclerView?.childCount == 1 })
        val folios = main.supportFragmentManager.findFragmentByTag("FoliosView") as FoliosFragment
        assertTrue(folios.shown().toString(), folios.shown().any { it.endsWith("-NOW") })

        toolbar(folios.view!!)!!.menu.performIdentifierAction(R.id.action_filter_date, 0)
        assertTrue(SignedIn.idleUntil { folios.childFragmentManager.findFragmentByTag("DateFilterView")?.view != null })
        val filter = folios.childFragmentManager.findFragmentByTag("DateFilterView") as ActivityFilterFragment
        val calendar = (filter.binding as CalendarBinding).calendarView
        // Waits until the calendar holds events for the earlier month, the one whose day is tapped
        // below.
        assertTrue(SignedIn.idleUntil { calendar.getEventsForMonth(earlier.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()).isNotEmpty() })
        // Two steps left move the calendar from the current month back to the month of `earlier`.
        calendar.scrollLeft()
        calendar.scrollLeft()

        // A day without folios: the calendar says so and the list stays.
        calendar.tap(earlier.plusDays(1))
        assertEquals(main.getString(R.string.filter_dates_validation_no_activities), ShadowToast.getTextOfLatestToast())
        assertTrue(folios.shown().any { it.endsWith("-NOW") })

        calendar.tap(earlier)
        // Picking the folio's day swaps the list to that month, so only the older folio shows and
        // the filter fragment is gone.
        assertTrue(SignedIn.idleUntil { folios.shown().contains(older) })
        assertEquals(1, folios.binding!!.recyclerView.childCount)
        assertNull(folios.childFragmentManager.findFragmentByTag("DateFilterView"))
    }
}
