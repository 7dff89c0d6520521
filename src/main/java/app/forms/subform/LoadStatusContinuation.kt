/*
 * Waits for loadMore to return a SubFormStatus, then passes it with the binding to
 * subFormStatusTextCoroutine on the main dispatcher.
 */
package app.forms.subform

import app.binding.LinearRecyclerBinding
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.loadStatusContinuation(binding: LinearRecyclerBinding) {
    val status: SubFormStatus = loadMore()
    // The status text is updated only after loadMore has finished, and on the UI thread.
    withContext(Dispatchers.Main) {
        subFormStatusTextCoroutine(
            status = status,
            binding = binding,
        )
    }
}
