/*
 * Drives the settings list row by row on a signed-in phone and checks each change where the app
 * reads it: ConfigUtils values, the shake listener on the accelerometer and the restarted
 * activity's locale. After sign-out it checks the preferences, the service and the Account table.
 * The helpers build on each other: settings opens the screen, row scrolls a position into view,
 * and pick, toggle and dialogButton act on that row or on the dialog it opens. The steps run in
 * one order on shared state, so the sign-out checks rely on the restarted activity left by the
 * language step.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.solbeno.util.ConfigUtils
import app.solbeno.util.getSetting
import app.support.ContextPrefs
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.solbeno.data.source.local.db.AppDataBase
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import com.solbeno.presentation.SignedIn
import com.solbeno.presentation.ui.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import settings.SettingKey

/**
 * Jobs M20 (settings) and M21 (sign out), from one signed-in start: each setting changed on the
 * settings screen lands where the app reads it; the language restarts the main screen in it; the
 * sign-out row, once confirmed, wipes the phone's link and opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Clicking the ios view opens the settings; the wait ends once the list has bound at least one
     * row, and a missing fragment or binding counts as zero.
     */
    private fun MainActivity.settings(): SettingsFragment {
        findViewById<View>(R.id.ios).performClick()
        assertTrue(SignedIn.idleUntil { (supportFragmentManager.findFragmentByTag("SettingsView") as SettingsFragment?)?.binding?.recyclerView?.childCount ?: 0 > 0 })
        return supportFragmentManager.findFragmentByTag("SettingsView") as SettingsFragment
    }

    /** The row of the [position]th setting, scrolled to. */
    private fun SettingsFragment.row(position: Int): View {
        val list: RecyclerView = binding!!.recyclerView
        // A RecyclerView only has a holder for a laid-out position, so it is scrolled there and
        // the looper runs until one appears.
        list.scrollToPosition(position)
        SignedIn.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The user opens the row's list and picks its [index]th entry. */
    private fun SettingsFragment.pick(position: Int, index: Int) {
        val field = row(position).findViewById<AutoCompleteTextView>(R.id.setting_control)
        field.showDropDown()
        // The drop-down's ListPopupWindow is held in AutoCompleteTextView's private mPopup field,
        // read here through reflection to reach its list.
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow
        val entries = popup.listView!!
        // The clicked view is built by the popup's own adapter, so the click carries the view,
        // position and id that a tap would.
        entries.performItemClick(entries.adapter.getView(index, null, entries), index, entries.adapter.getItemId(index))
        // The condition never holds, so this call only lets queued work run for its whole limit
        // before the next step reads the stored value.
        SignedIn.idleUntil(2_000) { false }
    }

    private fun SettingsFragment.toggle(position: Int) {
        row(position).findViewById<MaterialSwitch>(R.id.setting_control).performClick()
        SignedIn.idleUntil(1_000) { false }
    }

    /**
     * findViewsWithText matches, case-insensitively, any view containing the text, so single()
     * keeps the one MaterialButton and fails if there are none or several.
     */
    private fun SettingsFragment.dialogButton(text: Int): View {
        assertTrue(SignedIn.idleUntil { childFragmentManager.findFragmentByTag("AlertDialogFragment")?.view != null })
        val layout = childFragmentManager.findFragmentByTag("AlertDialogFragment")!!.view!!
        val buttons = ArrayList<View>()
        layout.findViewsWithText(buttons, getString(text), View.FIND_VIEWS_WITH_TEXT)
        return buttons.single { it is MaterialButton }
    }

    @Test
    fun eachSettingLandsWhereTheAppReadsItAndSigningOutWipesTheLink() {
        val app = SignedIn.app
        // The phone has an accelerometer, which shaking to send an SOS listens to.
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // The sensor is added before the main screen starts, so the shake detector finds an
        // accelerometer to listen to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val start = SignedIn.toMain()
        val settings = start.get().settings()
        val detector = SignedIn.appService()!!.shakeManager.get()

        // Entry 5 of the first row's list stores "5" as the SOS setting.
        settings.pick(0, 5)
        assertEquals("5", ConfigUtils.getValue(SettingKey.Sos))
        settings.toggle(1)
        assertTrue(SignedIn.idleUntil { sensors.hasListener(detector) })
        // Switched on by mistake: switched off again, the shake is no longer listened to.
        settings.toggle(1)
        assertTrue(SignedIn.idleUntil { !sensors.hasListener(detector) })
        settings.toggle(3)
        settings.toggle(4)
        settings.toggle(5)
        settings.toggle(6)
        // Each read's default is the opposite of the expected value, so a key the toggles never
        // wrote fails too.
        assertEquals(0, ConfigUtils.getInt(SettingKey.SyncForms, 1))
        assertEquals(0, ConfigUtils.getInt(SettingKey.SyncActivities, 1))
        assertEquals(1, getSetting(SettingKey.OnlyByWifi, 0))
        assertEquals(0, ConfigUtils.getIntSetting(SettingKey.ResumeShipments, 1))

        // Español: the main screen starts again in that language.
        settings.pick(2, 1)
        var restart: Intent? = null
        // The language change starts MainActivity anew, and the started intent is captured so that
        // activity can be built from it.
        assertTrue(SignedIn.idleUntil { shadowOf(app).nextStartedActivity?.also { restart = it } != null })
        assertEquals(MainActivity::class.java.name, restart!!.component!!.className)
        // The first activity is torn down before the restarted one is built from the captured
        // intent.
        start.pause().stop().destroy()
        val main = SignedIn.main(restart!!).get()
        assertEquals("es", main.resources.configuration.locales[0].language)

        // Sign out, cancelled first: nothing is wiped.
        val again = main.settings()
        again.row(8).performClick()
        again.dialogButton(R.string.settings_confirm_cancel).performClick()
        SignedIn.idleUntil(1_000) { false }
        // Cancelling leaves device_id in the preferences and the activity running.
        assertTrue(ContextPrefs.getPreferences(app).contains("device_id"))
        assertFalse(main.isFinishing)

        again.row(8).performClick()
        again.dialogButton(R.string.confirm).performClick()
        var next: Intent? = null
        assertTrue(SignedIn.idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        assertEquals(AuthActivity::class.java.name, next!!.component!!.className)
        // assertEquals on the whole flag value also fails if any extra flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next!!.flags)
        assertTrue(main.isFinishing)
        assertFalse(ContextPrefs.getPreferences(app).contains("device_id"))
        // Once sign-out is confirmed, the app service has stopped itself and the Account table is
        // empty.
        assertTrue(shadowOf(SignedIn.appService()).isStoppedBySelf)
        AppDataBase.instance!!.openHelper.readableDatabase.query("SELECT COUNT(*) FROM `Account`").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }
}
