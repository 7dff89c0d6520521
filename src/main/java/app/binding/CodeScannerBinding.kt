package app.binding

/** The stand-alone code scan's binding (scanning_codes) under the name its fragment uses. */
typealias CodeScannerBinding = com.solbeno.presentation.databinding.ScanningCodesViewBinding
