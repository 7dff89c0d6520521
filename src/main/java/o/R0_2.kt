package o

/** Search text listener of the lists' search view (submit and change of the query). */
interface R0_2 {
    fun onQueryTextChange(newText: String?)

    fun onQueryTextSubmit(query: String?)
}
