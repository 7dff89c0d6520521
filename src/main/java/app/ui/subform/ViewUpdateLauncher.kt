/*
 * Runs ViewUpdater for one metadata entry on the main thread, so a caller on any dispatcher can
 * push a single field value into the form's views.
 */
package app.ui.subform

import app.binding.FormBinding
import app.model3.Metadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewUpdateLauncher(
    private val status: Metadata,
    private val fragment: SubFormFragment
) {

    suspend operator fun invoke(binding: FormBinding) {
        withContext(Dispatchers.Main) {
            ViewUpdater(
                status,
                fragment,
                binding
            ).update()
        }
    }
}
