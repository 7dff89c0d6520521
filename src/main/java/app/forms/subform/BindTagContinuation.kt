/*
 * Tags the binding's root view with a basic subform payload, then calls
 * scrollBarVisibilityCoroutine with it on the main dispatcher.
 */
package app.forms.subform

import app.api.FormEvent
import app.binding.LinearRecyclerBinding
import app.model3.BasicSubFormPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.bindTagContinuation(
    it: LinearRecyclerBinding,
    formEvent: FormEvent,
) {
    // Any other event type is ignored, so nothing is tagged and nothing runs.
    if (formEvent !is BasicSubFormPayload) return
    it.root.setTag(R.id.form_types, formEvent)
    withContext(Dispatchers.Main) {
        scrollBarVisibilityCoroutine(
            binding = it,
            formEvent = formEvent,
        )
    }
}
