/*
 * Callback object for the multi-codes fragment whose kind picks its job: kind 0 takes a picked
 * code and starts a background save through the parent form's capture view model, while any other
 * kind takes the fragment's binding and attaches the fragment's adapter to the codes list.
 */
package subform

import androidx.lifecycle.viewModelScope
import app.capture.CaptureSaveCoroutine
import app.payload.CodePayload
import app.binding.SubFormMultiCodesBinding
import kotlinx.coroutines.launch
import app.forms.scan.SubformLoadCoroutine

class SubFormActionHandler(
    private val fragment: SubFormMultiCodesFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                // Saves the picked code through the parent form's view model
                val item = argument as CodePayload
                val parent = fragment.parentForm
                if (parent != null) {
                    val viewModel = parent.captureViewModel
                    val onSaved = SubformLoadCoroutine(parent, item, null)
                    viewModel.viewModelScope.launch(
                        viewModel.dispatchers.background,
                        block = CaptureSaveCoroutine(
                            viewModel,
                            item.captureId,
                            item.repeaterGroupId,
                            item.code,
                            item.repeaterSubGroupId,
                            onSaved,
                            null,
                        ),
                    )
                }
            }
            else -> {
                val binding = argument as SubFormMultiCodesBinding
                binding.codesList.adapter = fragment.adapter
            }
        }
    }
}
