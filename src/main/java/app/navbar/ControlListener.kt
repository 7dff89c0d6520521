package app.navbar

import android.location.Location
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.dispatch2.RoutedCallback
import com.google.android.material.navigation.NavigationBarView
import com.solbeno.presentation.MainActivity

/**
 * The home screen's controls: the bottom navigation (each item opens its screen after a short
 * pause, RoutedCallback 9), the screen's readiness and the map camera's moves.
 */
interface ControlListener : NavigationBarView.OnItemSelectedListener {
    /** The screen's views are ready to be wired. */
    fun onMapReady()

    /** The map's camera now shows [location]. */
    fun onCameraMoved(location: Location)

    /** Items are not kept selected: the bar stays a row of shortcuts. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = (this as Fragment).activity as? MainActivity ?: return false
        RoutedCallback(9, this, item).invoke(activity)
        return false
    }
}
