package settingsui

import android.view.View
import app.binding.CardBinding
import app.binding.CounterBinding
import ui.forms.SubFormViewHolder

// The names the captured sub-form rows' views are reached by in SettingsAdapter.

/** The row's header. */
internal val SubFormViewHolder.binding: CounterBinding get() = getBinding()

/** The header's name (a click shows it whole when it is cut). */
internal val CounterBinding.forms: View get() = secondView

/** A basic-controls row's button to the full review. */
internal val CardBinding.forms2: View get() = secondView
