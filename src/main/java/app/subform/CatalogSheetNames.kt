package app.subform

import android.view.View
import app.binding.CounterBinding
import app.model3.CatalogDataSource

// The names the catalog search reads its binding's views and its items by.

/** The back control. */
internal val CounterBinding.first: View get() = firstView

/** The progress bar. */
internal val CounterBinding.second: View get() = secondView

/** The search input. */
internal val CounterBinding.fourth: View get() = fourthView

/** An item's shown name. */
internal val CatalogDataSource.name: String get() = value

/** The date picker's calendar. */
internal val app.binding.NotifyBinding.content: View get() = notifyView
