package app.database

import androidx.sqlite.SQLiteStatement

/**
 * A deferred action over [target], picked by [kind]. Run on a statement, it binds the values of [target] (a list)
 * to the statement's placeholders in order, by type: null, whole numbers, decimals, booleans (1/0) and text.
 * Kind 19 run on the date filter's binding ([target] the filter dialog) listens to its calendar.
 */
class DispatchLambda(val target: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        if (kind == 19 && argument is app.binding.CalendarBinding) {
            argument.calendarView.setListener(ui.filter.CalendarListener(target as ui.filter.ActivityFilterFragment, argument))
        }
        if (argument is SQLiteStatement) {
            (target as? List<*>)?.forEachIndexed { index, value ->
                val position = index + 1
                when (value) {
                    null -> argument.bindNull(position)
                    is Long, is Int, is Short, is Byte -> argument.bindLong(position, (value as Number).toLong())
                    is Double, is Float -> argument.bindDouble(position, (value as Number).toDouble())
                    is Boolean -> argument.bindLong(position, if (value) 1L else 0L)
                    else -> argument.bindText(position, value.toString())
                }
            }
        }
    }
}
