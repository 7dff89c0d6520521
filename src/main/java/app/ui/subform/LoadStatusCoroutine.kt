/*
 * Rebuilds the fragment's current state and shows it on the main thread. A null or non-FormState
 * result is passed on as null.
 */
package app.ui.subform

import app.binding.FormBinding
import app.model2.FormState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStatusCoroutine(
    private val fragment: SubFormFragment
) {

    suspend operator fun invoke(binding: FormBinding) {
        val event = fragment.refreshData() as? FormState
        withContext(Dispatchers.Main) {
            ShowStatusCoroutine(event, binding)()
        }
    }
}
