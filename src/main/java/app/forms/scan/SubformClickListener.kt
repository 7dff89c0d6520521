/*
 * Handles clicks for ScanFormFragment according to kind. Kind 0 continues the session on the IO
 * dispatcher within the view lifecycle scope, and any other kind navigates back.
 */
package app.forms.scan

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubformClickListener(
    private val fragment: ScanFormFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                startSessionContinuation(fragment)
            }
            else -> {
                fragment.navigateBack()
            }
        }
    }
}
