package app.widget

/** Told about the text of a search view: each change and each submit. */
interface SearchListener {
    fun onQueryTextChange(newText: String?)

    fun onQueryTextSubmit(query: String?)
}
