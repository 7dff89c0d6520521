package ui.forms

import android.view.View
import app.binding.CounterBinding

// The names the sub-form rows read their header's views by.

/** The type icon. */
internal val CounterBinding.first: View get() = firstView

/** The status label. */
internal val CounterBinding.third: View get() = thirdView

/** The date of the last change. */
internal val CounterBinding.date: View get() = fourthView
