package databinding

/** The date filter dialog's calendar binding under the name the folios screen uses. */
typealias DateFilterViewBinding = app.binding.CalendarBinding
