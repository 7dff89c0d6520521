package app.binding

/** The code scanner's binding under the name its code-added step (DispatchTask 2) uses. */
typealias BottomSheetBinding = databinding.FragmentCodeScannerBinding
