package app.dispatch

/** A screen that hands out the inflater of its view binding (SupplierSwitch kind 0 reads it lazily). */
interface DispatchFragment {
    fun getBindingInflater(): Any
}
