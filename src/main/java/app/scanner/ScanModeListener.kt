/*
 * Handles toggle group changes. Checking either of the two mode buttons turns scanning on and sets
 * the same mode on both the overlay and the scanner. Scanning stops only when both buttons are
 * unchecked, and the overlay is redrawn after every event.
 */
package app.scanner

import databinding.FragmentCodeScannerBinding
import z5.e_2

class ScanModeListener(
  private val fragment: CodeScannerFragment,
  private val binding: FragmentCodeScannerBinding,
) : e_2 {
  override fun a(checkedId: Int, isChecked: Boolean) {
    // Events that arrive before the scanner exists are ignored, including the redraw.
    if (!fragment.isCodeScannerInitialized) return
    val codeScanner = fragment.codeScanner
    val overlayView = binding.overlayView

    if (isChecked) {
      if (checkedId == 2131362405) {
        codeScanner.setScanning(true)
        overlayView.setMode(0)
        codeScanner.setMode(0)
      }
      if (checkedId == 2131361904) {
        codeScanner.setScanning(true)
        overlayView.setMode(1)
        codeScanner.setMode(1)
      }
    } else if (!isChecked && !binding.button.isChecked && !binding.modeButton.isChecked) {
        codeScanner.setScanning(false)
    }
    overlayView.invalidate()
  }
}
