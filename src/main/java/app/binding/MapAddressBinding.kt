package app.binding

/** The point-of-interest map's binding (its address label) under the name the address update uses. */
typealias MapAddressBinding = com.solbeno.presentation.databinding.PoiViewBinding
