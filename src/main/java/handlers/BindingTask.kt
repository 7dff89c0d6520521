package handlers

import app.crashreport.ReportBlock

/**
 * Runs one branch of [ReportBlock] on the value it is given: 25 searches the visible activities
 * list (value: the tabs binding, second: the query), 26 selects the saved tab (value: the activity,
 * second: the tabs binding).
 */
class BindingTask(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        ReportBlock(kind, first, second).invoke(value)
    }
}
