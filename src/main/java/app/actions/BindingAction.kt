package app.actions

import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.MainViewBinding
import app.navbar.ControlListener

/**
 * What the home screen does with its binding at one moment, by kind: 25 the view is set up (the
 * map's progress shows and the screen wires its controls), 24 the map has loaded (the progress
 * hides), 26 the view goes away (the navigation's listener is dropped).
 */
class BindingAction(private val kind: Int) {
    operator fun invoke(binding: ViewBinding, screen: Any?) {
        val main = binding as MainViewBinding
        when (kind) {
            25 -> {
                main.progress.visibility = View.VISIBLE
                (screen as? ControlListener)?.onMapReady()
            }
            24 -> main.progress.visibility = View.GONE
            26 -> main.bottomNavigation.setOnItemSelectedListener(null)
        }
    }
}
