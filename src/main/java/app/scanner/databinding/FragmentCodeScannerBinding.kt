package app.scanner.databinding

/** The code scanner's binding under the name these callers import. */
typealias FragmentCodeScannerBinding = databinding.FragmentCodeScannerBinding
