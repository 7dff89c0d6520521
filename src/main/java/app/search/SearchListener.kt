package app.search

/** A screen with a search field: told of every change of the query and of its submission. */
interface SearchListener {
    fun onQueryTextChange(query: String?)
    fun onQueryTextSubmit(query: String?)
}

/** The search view's listener that tells [this] of each change and submission (neither is consumed). */
fun SearchListener.toQueryTextListener() = object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean = false.also { this@toQueryTextListener.onQueryTextChange(newText) }
    override fun onQueryTextSubmit(query: String?): Boolean = false.also { this@toQueryTextListener.onQueryTextSubmit(query) }
}
