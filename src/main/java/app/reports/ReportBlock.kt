package app.reports

/** A report that is sent when the user presses back (BackCallback kind 2). */
interface ReportBlock {
    fun report()
}
