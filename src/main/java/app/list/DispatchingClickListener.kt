/*
 * Routes a click to one of several actions chosen by the integer type, casting target and extra to
 * the classes that branch expects. The pairing of type with those classes is up to whoever builds
 * the listener: a mismatch is not caught at construction and fails with ClassCastException on the
 * first click. Branches either pass a row's data to a callback held by an adapter or dialog
 * action, or clear a fragment's list and start a refresh on its view model.
 */
package app.list

import activities.AssignedActivitiesFragment
import activities.CompleteActivitiesFragment
import activities.PendingActivitiesFragment
import adapters.CallbackAdapter
import android.view.View
import androidx.activity.DispatchRunnable
import androidx.lifecycle.viewModelScope
import app.api.FormUi
import app.binding.AssignedActivitiesViewBinding
import app.binding.CompleteActivitiesViewBinding
import app.binding.PendingActivitiesViewBinding
import app.forms.model.CapturedSubFormUi
import app.forms.model.RejectedSubFormUi
import app.forms2.AlertDialogFragment
import app.model2.ChatUi
import app.model2.UserUi
import app.ui.util.FragmentHelper
import dialogs.DialogAction
import kotlinx.coroutines.launch
import listeners.ItemListener
import lists.ListenerAdapter
import settingsui.SettingsAdapter

class DispatchingClickListener(
    val type: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Types 0 to 7 are handled explicitly; every other value is treated as selecting a
        // captured sub-form.
        when (type) {
            0 -> {
                val adapter = target as CallbackAdapter
                // The unchecked cast holds only if primaryListener really takes three strings;
                // they are passed as chat id, user id and username, in that order.
                val fn = adapter.primaryListener as (idd: String, uiId: String, username: String) -> Unit
                val chat = extra as ChatUi
                fn(chat.id, chat.userId, chat.username)
            }
            1 -> {
                val adapter = target as ListenerAdapter
                val fn = adapter.payload as (UserUi) -> Unit
                fn(extra as UserUi)
            }
            2 -> {
                val btn = target as DialogAction
                val cb = btn.callback
                // Without a callback the click does nothing; with one, extra must be the dialog
                // fragment that owns the button.
                if (cb != null) {
                    val payload = btn.cargo
                    cb.onDialogAction(extra as AlertDialogFragment, btn.text, payload)
                }
            }
            3 -> {
                val adapter = target as ListenerAdapter
                val listener = adapter.payload as ItemListener?
                listener?.onEvent(extra as FormUi)
            }
            4 -> {
                val adapter = target as CallbackAdapter
                val fn = adapter.primaryListener as (RejectedSubFormUi) -> Unit
                fn(extra as RejectedSubFormUi)
            }
            5 -> {
                val vb = target as AssignedActivitiesViewBinding
                // Types 5 and 7 show the progress view and hide the list before clearing it, so
                // the emptied list is not visible while the refresh runs.
                vb.progressView.setVisibility(0)
                vb.listView.setVisibility(8)
                val f = extra as AssignedActivitiesFragment
                f.adapter2?.submitList(emptyList<Any>())
                f.viewModel.refresh()
            }
            6 -> {
                val f = target as CompleteActivitiesFragment
                FragmentHelper.resetActivityStatus(f)
                val vb = extra as CompleteActivitiesViewBinding
                // This branch does the reverse of 5 and 7: progress is hidden and the list is
                // shown.
                vb.progressView.setVisibility(8)
                vb.listView.setVisibility(0)
                f.adapter2?.submitList(null)

                val value = f.viewModel
                // The refresh runs on the view model's io dispatcher inside viewModelScope, so its
                // lifetime follows the view model rather than the clicked view.
                value.viewModelScope.launch(value.dispatchers.io) {
                    value.refreshSyncedForms()
                }
                // Posted on the clicked view after 1000 ms, whether or not the refresh above has
                // finished.
                view.postDelayed(DispatchRunnable(f, 13), 1000L)
            }
            7 -> {
                val vb = target as PendingActivitiesViewBinding
                vb.progressView.setVisibility(0)
                vb.listView.setVisibility(8)
                val f = extra as PendingActivitiesFragment
                f.adapter2?.submitList(null)
                val value = f.viewModel
                value.viewModelScope.launch(value.dispatchers.io) {
                    value.fetchSyncedActivities()
                }
            }
            else -> {
                val subForm = target as CapturedSubFormUi
                // Disabled sub-forms ignore the click.
                if (!subForm.enable) return
                val adapter = extra as SettingsAdapter
                adapter.selectedItem?.onSubFormSelected(subForm.id)
            }
        }
    }
}
