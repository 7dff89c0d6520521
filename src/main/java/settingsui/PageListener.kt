package settingsui

/**
 * A screen listing the captured sub-forms of a capture: opens a sub-form (by its id), shows a
 * title, and opens the review of the captured sub-forms.
 */
interface PageListener {
    fun showPage(parentId: Long)
    fun showTitle(title: String)
    fun openPage()

    /** A row of sub-form [id] was tapped: its page opens. */
    fun onSubFormSelected(id: Long) = showPage(id)

    /** A row's name is cut off: the whole [name] is shown. */
    fun onItemSelected(name: String) = showTitle(name)
}

/** The captured sub-form list's row listener (SettingsAdapter.selectedItem): the same screen. */
typealias ItemSelectionListener = PageListener
