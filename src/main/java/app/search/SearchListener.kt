package app.search

/** A screen with a search field: told of every change of the query and of its submission. */
interface SearchListener {
    fun onQueryTextChange(query: String?)
    fun onQueryTextSubmit(query: String?)
}
