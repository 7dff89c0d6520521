/*
 * Routes a click by `kind`, passing each resulting action or dialog back to `fragment`. Kind 0
 * runs an `ActionCoroutine` on the view model's io dispatcher. Kind 1 reads the stored polling
 * profile and shows one of several confirmation dialogs. Any other kind opens a
 * `FormDetailFragment` for a form id read from the fragment's strings.
 */
package app.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.command.ActionCoroutine
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import app.dialog.model.DialogConfig
import app.forms2.FormDetailFragment
import app.logging.Logger
import app.media.AppContextHolder
import app.support.ContextPrefs
import kotlinx.coroutines.launch

class MapSettingsClickListener(
    val fragment: MapTypeSelectorFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val viewModel = fragment.getViewModel()
                val invoker = ActionInvoker(fragment, 0)
                // The coroutine lives in `viewModelScope`, so clearing the view model cancels it;
                // running on the io dispatcher keeps its work off the main thread.
                viewModel.viewModelScope.launch(
                    viewModel.dispatchers.io,
                    block = ActionCoroutine(viewModel, invoker, null)
                )
            }

            1 -> {
                val viewModel = fragment.getViewModel()
                // The default is 1, and any exception while reading keeps it, which leads to the
                // sharing-dialog branch below.
                var profileId = 1
                try {
                    profileId = ContextPrefs.preferences((viewModel.settings as AppContextHolder).context)
                        .getInt("polling_profile_id", 1)
                } catch (e: Exception) {
                    // An unreadable setting keeps the default profile.
                }
                // Any stored profile other than 1 gets the fixed dialog, which has an empty action
                // list.
                if (profileId != 1) {
                    DialogHelper.showDialog(
                        fragment,
                        DialogConfig(
                            2132017825,
                            2132017536,
                            false,
                            true,
                            emptyList(),
                            3
                        )
                    )
                } else {
                    // A missing or non-Boolean tag counts as false. With tag true the dialog uses
                    // title 2132017781 and last argument 3; with false it uses 2132017539 and 0.
                    val sharing = view.getTag() as? Boolean ?: false
                    Logger.debug("sharing ? $sharing")
                    val title = if (sharing) 2132017781 else 2132017539
                    val message = if (sharing) 2132017779 else 2132017797
                    // The fragment is the callback, and `cargo` carries the same sharing flag with
                    // the chosen action.
                    val action = DialogAction(
                        if (sharing) 2132017782 else 2132017757,
                        callback = fragment,
                        cargo = sharing
                    )
                    DialogHelper.showDialog(
                        fragment, DialogConfig(
                            message,
                            title,
                            false,
                            true,
                            listOf(action),
                            if (sharing) 3 else 0
                        )
                    )
                }
            }

            else -> {
                val string = fragment.getString(2132017799)
                val dialog = FormDetailFragment()
                val bundle = Bundle()
                // The extras key is set explicitly to null, so the dialog gets no extras.
                bundle.putParcelable("dialog_extras", null)
                bundle.putString("form_id", string)
                dialog.setArguments(bundle)
                // Results come back to the fragment through `listener`, tagged with request code
                // 1.
                dialog.listener = fragment
                dialog.requestCode = 1
                dialog.mode = 1
                // It is shown in the fragment's child manager, so it follows the fragment's
                // lifecycle.
                dialog.showDialog(fragment.getChildFragmentManager(), "MenuDialog")
            }
        }
    }
}
