package app.ui.startup

import android.view.View
import androidx.core.view.WindowInsetsCompat

/** The main screen's window-insets listener (MainActivity's ActivityCallbacks::Insets). */
object SystemBarsInsets {
    /** Pads [view] with the system bars' insets, so edge-to-edge content stays clear of them. */
    @JvmStatic
    fun Insets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
