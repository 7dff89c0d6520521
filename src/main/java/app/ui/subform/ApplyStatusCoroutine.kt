/*
 * Applies a chosen form event to the sub-form, but only when it is a FormState. The order is:
 * store it as the root tag, bind it on the main thread, fetch suggestions for its options, title
 * and text, then unbind on the main thread.
 */
package app.ui.subform

import app.api.FormEvent
import app.binding.FormBinding
import app.model2.FormState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyStatusCoroutine(
    private val status: FormEvent,
    private val fragment: SubFormFragment
) {

    suspend operator fun invoke(binding: FormBinding) {
        if (status !is FormState) return

        // refreshData reads this tag back; without it, refreshData returns null.
        binding.root.setTag(R.id.tag_form_item_data, status)

        if (fragment.title == null) {
            fragment.title = status.title
        }

        withContext(Dispatchers.Main) {
            val binder = BindCoroutine(binding, status, fragment)
            binder()
        }

        fragment.fetchSuggestions(
            status.options,
            status.title,
            status.text
        )

        withContext(Dispatchers.Main) {
            UnbindCoroutine(binding, fragment)()
        }
    }
}
