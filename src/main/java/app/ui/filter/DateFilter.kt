package app.ui.filter

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.CalendarBinding
import com.github.sundeepk.compactcalendarview.domain.Event
import com.solbeno.presentation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Marks on the date filter's calendar each day that has one of the moments (epoch milliseconds). */
suspend fun loadDateFilter(dateTimes: List<Long>, dialog: Fragment, binding: CalendarBinding) {
    val context = dialog.context ?: return
    val color = ContextCompat.getColor(context, R.color.brand_primary)
    val events = dateTimes.distinct().map { Event(color, it) }
    withContext(Dispatchers.Main) {
        binding.calendarView.removeAllEvents()
        binding.calendarView.addEvents(events)
    }
}
