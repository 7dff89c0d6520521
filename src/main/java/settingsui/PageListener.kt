package settingsui

/**
 * A screen listing the captured sub-forms of a capture: opens a sub-form (by its id), shows a
 * title, and opens the review of the captured sub-forms.
 */
interface PageListener {
    fun showPage(parentId: Long)
    fun showTitle(title: String)
    fun openPage()
}
