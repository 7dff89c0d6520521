package app.scanner2

import android.view.View
import androidx.core.os.bundleOf
import app.scanner.CodeScannerFragment
import com.solbeno.presentation.R

/**
 * The link screen's two options: 0 and 1 (QR code) open the camera scanner over the screen in QR
 * mode (switching to it from the PIN form; the alias typed in QR mode stays for the scan), 2 and 3
 * (alias, user and PIN) show the PIN form.
 */
class ScannerClickListener(private val fragment: ScannerFragment, private val option: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (option <= 1) {
            if (fragment.scanMode != "QR") fragment.showQrMode()
            fragment.childFragmentManager.beginTransaction()
                .replace(R.id.scanner_container, CodeScannerFragment().apply { arguments = bundleOf("mode" to 0) })
                .addToBackStack(null)
                .commit()
        } else {
            fragment.showPinMode()
        }
    }
}
