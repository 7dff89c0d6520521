package insets

import android.view.View

/** The window insets of a view (androidx.core). */
typealias WindowInsetsState = androidx.core.view.WindowInsetsCompat

/** Applies window insets to a view. */
interface InsetsListener {
    fun applyInsets(view: View, insets: WindowInsetsState): WindowInsetsState
}
