package pagelist

/** A paged list screen that hands out its view model (SupplierSwitch reads it lazily). */
interface PageListFragment {
    fun getViewModel(): Any
}
