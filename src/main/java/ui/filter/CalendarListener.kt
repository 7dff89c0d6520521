package ui.filter

import app.binding.CalendarBinding
import app.tasks.DispatchTask
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import strings.capitalizeFirst
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date filter's calendar (DispatchLambda 19): a day's click goes to the screen under the
 * dialog with the marks of that day (DispatchTask 20); a scroll to another month names it in the
 * header, as the screens' own update does.
 */
class CalendarListener(private val dialog: ActivityFilterFragment, private val binding: CalendarBinding) :
    CompactCalendarView.CompactCalendarViewListener {

    override fun onDayClick(dateClicked: Date) =
        DispatchTask(dateClicked, dialog, binding.calendarView.getEvents(dateClicked), 20).run()

    override fun onMonthScroll(firstDayOfNewMonth: Date) {
        binding.monthText.text = SimpleDateFormat("MMMM - yyyy", Locale.getDefault()).format(firstDayOfNewMonth).capitalizeFirst()
    }
}
