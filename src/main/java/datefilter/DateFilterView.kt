package datefilter

import app.binding.CalendarBinding
import app.ui.filter.loadDateFilter
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime
import java.time.ZoneId

/** The date filter dialog ('DateFilterView') under the name the folios screen uses. */
typealias DateFilterView = ui.filter.ActivityFilterFragment

/** Marks on the date filter's calendar the days of [dates] (the months asked for so far). */
class DateListLoader(
    private val dates: List<LocalDateTime>,
    private val dialog: DateFilterView,
    private val binding: CalendarBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val moments = dates.toList().map { it.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        loadDateFilter(moments, dialog, binding)
    }
}
