/*
 * Acts as a one-argument callback whose behavior is fixed by kind when it is built. Kind 0 sets up
 * the reject forms screen from a binding: it shows the loading view and starts collectors. It then
 * wires the submit button through ClickRouter with kind 5 and asks the view model for form
 * details. Any other kind treats the argument as a photo id and shows a cancellable dialog with
 * one dispatch action. In both branches the argument is cast without a check, so a wrong type
 * throws ClassCastException.
 */
package app.dispatch2

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.capture.SecondaryCollector
import app.capture.StatusCollector
import app.capture.TertiaryCollector
import app.action.ClickRouter
import com.solbeno.presentation.R
import app.binding.RejectFormsBinding
import dialogs.DialogAction
import dialogs.DialogConfig
import helpers.DialogHelper
import kotlinx.coroutines.launch

class FormsActionHandler (
    private val fragment: RejectFormsFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val binding = arg as RejectFormsBinding
                binding.loadingView.visibility = View.VISIBLE

                val vm = fragment.viewModel
                val ioDispatcher = vm.dispatchers.io
                // The three collectors run in separate coroutines in the view model scope. They
                // keep running when the view is destroyed, until the view model itself is cleared.
                vm.viewModelScope.launch(ioDispatcher) { StatusCollector(vm).invoke() }
                vm.viewModelScope.launch(ioDispatcher) { SecondaryCollector(vm).invoke() }
                vm.viewModelScope.launch(ioDispatcher) { TertiaryCollector(vm).invoke() }

                // This collector is tied to the view lifecycle, so it is cancelled with the view,
                // unlike the three above.
                fragment.getViewLifecycleOwner().lifecycleScope.launch {
                    LifecycleCollectContinuation(fragment = fragment, binding = binding).invoke()
                }

                binding.submitButton.setOnClickListener(ClickRouter(fragment = fragment, binding = binding, kind = 5))

                vm.fetchFormDetails(false)
            }
            else -> {
                val photoId = arg as String
                // The single action carries both the fragment and the photo id, so a tap on it can
                // be routed back with that id.
                val actions = listOf(
                    DialogAction(R.string.dispatch_button_text, 0, 0, fragment, photoId)
                )
                val dialogConfig = DialogConfig(
                    title = R.string.object_cannot_sign_up,
                    message = R.string.dispatch_cannot_sign_up_details,
                    delay = false,
                    cancellable = true,
                    actions = actions,
                    type = 3
                )
                DialogHelper.show(fragment = fragment, dialogConfig = dialogConfig)
            }
        }
    }
}
