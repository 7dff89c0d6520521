/*
 * Handles one decoded code: it notifies the listener, plays a 100 ms tone, stops scanning, waits
 * 600 ms, then pops the back stack.
 */
package app.scanner

import com.solbeno.codescanner.models.Code
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

suspend fun scanSuccess(
  listener: CodeScannerListener,
  code: Code,
  fragment: CodeScannerFragment,
) {
  listener.onCodeScanned(code)
  fragment.toneGenerator.startTone(25, 100)
  fragment.codeScanner.setScanning(false)
  delay(600.milliseconds.inWholeMilliseconds)
  fragment.parentFragmentManager.popBackStack()
}
