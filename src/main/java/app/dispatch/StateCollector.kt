/*
 * One flow collector serves many screens: the branch number fixed at construction decides how each
 * emitted value is cast and which views, adapters or downstream collectors it updates. Most
 * branches take a list, hide a loading indicator, toggle an empty-state view and submit the list
 * to the owner's adapter. Others rebuild a sign-in form from an account, drive a countdown label,
 * forward preferences or form events to another collector, swap in a child form by type, rerun a
 * search, or show a command result. Each caller must pair its branch with the binding and owner
 * types that branch casts to.
 */
package app.dispatch

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.R
import app.account.AccountUi
import activities.AssignedActivitiesFragment
import activities.CompleteActivitiesFragment
import app.binding.ActionBinding
import app.binding.AssignedActivitiesViewBinding as ActivitiesBinding
import app.binding.ActivityCountBinding
import app.binding.ChatInputBinding
import app.binding.CompleteActivitiesViewBinding
import app.binding.ContainerBinding
import app.binding.ConversationBinding
import app.binding.ConversationListBinding
import app.binding.DetailBinding
import app.binding.DetailBinding2
import app.binding.DeviceInfoViewBinding
import app.binding.DeviceInfoViewBinding2
import app.binding.FragmentSearchBinding
import app.binding.LogEventViewBinding
import app.binding.MainViewBinding
import app.binding.RejectFormsBinding
import app.binding.SettingsBinding
import com.solbeno.presentation.databinding.ChipFilterViewBinding as TagFilterBinding
import app.chats.ui.ChatDetailFragment
import app.childform.ChildForm
import app.command.CommandResult
import app.forms.CompleteFormsFragment
import app.conversation.ConversationFragment
import app.conversation.ConversationListFragment
import app.media.PreferenceKeys
import app.datastore.StoredSetting
import app.detail.DetailFragment
import app.deviceinfo.DeviceInfoFragment
import app.api.FormEvent
import app.folios.FoliosFragment
import app.dispatch2.PendingFormsFragment
import app.dispatch2.RejectFormsFragment
import app.forms.subform.SubFormFragment as FormType1Fragment
import subform.SubFormMultiCodesFragment as FormType10Fragment
import app.ui.subform.SubFormFragment as FormType16Fragment
import app.photo.PhotoViewModel as FormType2Fragment
import app.forms.signature.SignatureFragment as FormType3Fragment
import app.barcode.BarCodeSubFormFragment as FormType4Fragment
import app.attach.AttachmentField as FormType5Fragment
import app.map.field.LocationFieldFragment as FormType6Fragment
import app.forms.subform.SubFormFragment as DefaultFormFragment
import app.picker.ScanFragment as MultiTypeFormFragment
import app.forms.model.SubFormUi
import androidx.datastore.preferences.core.Preferences as PreferenceValues
import app.activity.ActivityViewModel as QueryViewModel
import app.pagelist.SearchFragment
import app.binding.CompleteFormsViewBinding
import app.forms.model.CapturedSubFormUi
import ui.chip.ChipUi
import app.settings.SettingsFragment
import app.reauth.SignInFragment
import app.state.ScreenState
import app.forms.scan.ScanFormFragment as SubFormFragment
import ui.filter.TagFilterFragment
import app.ui.util.ViewUtils
import app.ui.verification.VerificationCodeFragment
import com.amplifyframework.auth.AuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * binding and owner are untyped because their roles change with branch: depending on the case they
 * hold a view binding, a fragment, a view model, a downstream FlowCollector, a list of IDs or a
 * query string.
 */
class StateCollector(val branch: Int, val binding: Any, val owner: Any) :
    FlowCollector<Any?> {
    /**
     * Every branch casts value, binding and owner with an unchecked as, so a mismatched pairing
     * throws ClassCastException at the first emission, not at construction.
     */
    override suspend fun emit(value: Any?) {
        when (this.branch) {
            0 -> {
                val it = value as List<*>
                val binding = this.binding as LogEventViewBinding
                ViewUtils.hideGone(binding.progressBar)
                // Loading is hidden on every emission, and the empty text follows each new list,
                // so a later non-empty list hides it again.
                ViewUtils.setVisibleOrGone(binding.emptyTextView, it.isEmpty())
                (this.owner as GatherFragment).adapter?.submitList(it)
            }

            1 -> {
                val it = value as List<*>
                val binding = this.binding as databinding.FoliosViewBinding
                ViewUtils.hideGone(binding.loadingView)
                // The counter's own spinner is switched off and its count set to the list size,
                // for example 7 folios shows 7.
                binding.counterView.setProgressVisible(false)
                ViewUtils.setVisibleOrGone(binding.emptyView, it.isEmpty())
                binding.counterView.setCount(it.size)
                (this.owner as FoliosFragment).adapter?.submitList(it)
            }

            10 -> {
                val account = value as AccountUi

                // The loading view is hidden even when the sign-in fragment's binding is already
                // gone; the field changes below need a non-null binding.
                ViewUtils.hideGone((binding as DetailBinding2).loadingView)
                val currentViewBinding =
                    (owner as SignInFragment).binding
                currentViewBinding?.apply {
                    when (account.provider) {
                        // Google and Apple accounts show the address as read-only text in the
                        // social layout and hide the password inputs; each of the two hides only
                        // its own provider button.
                        AuthProvider.google().providerKey -> {
                            ViewUtils.hideGone(this.emailField)
                            this.socialEmailText.text = account.email
                            ViewUtils.hideGone(this.passwordField)
                            ViewUtils.hideGone(this.passwordActionText)
                            ViewUtils.hideGone(this.googleView)
                            ViewUtils.hideGone(this.passwordLayout)
                            ViewUtils.showView(this.socialAccountLayout)
                        }
                        AuthProvider.apple().providerKey -> {
                            ViewUtils.hideGone(this.emailField)
                            this.socialEmailText.text = account.email
                            ViewUtils.hideGone(this.passwordField)
                            ViewUtils.hideGone(this.appleView)
                            ViewUtils.hideGone(this.passwordLayout)
                            ViewUtils.showView(this.socialAccountLayout)
                        }
                        else -> {
                            // Any other provider shows the email field filled with the account
                            // address but dimmed as disabled, together with the password inputs.
                            ViewUtils.showView(this.emailField)
                            ViewUtils.setViewEnabledAlpha(this.emailField, false)
                            this.emailField.setText(account.email)
                            ViewUtils.showView(this.passwordField)
                            ViewUtils.showView(this.passwordActionText)
                            ViewUtils.showView(this.passwordLayout)
                            ViewUtils.hideGone(this.socialAccountLayout)
                        }
                    }

                }
            }

            12 -> {
                val list = value as List<*>
                val binding = this.binding as SettingsBinding
                ViewUtils.hideGone(binding.progressView)
                // The list is shown even when it is empty, because this screen has no empty-state
                // view.
                ViewUtils.showView(binding.recyclerView)
                (this.owner as SettingsFragment).adapter?.submitList(list)
            }

            13 -> {

                val countDown = (value as Number).toLong()
                val binding = this.binding as ActivityCountBinding
                // The button looks enabled only once the countdown reaches zero or below.
                ViewUtils.setViewEnabledAlpha(binding.actionButton, countDown <= 0)
                val b = (owner as VerificationCodeFragment).getString(R.string.get_activity)
                // While counting, the label is the string resource plus the remaining seconds, so
                // 5 gives "label: 5s"; at zero or below it is the bare label.
                binding.actionButton.text = if (countDown > 0L) String.format(b + ": %ds", countDown) else b
            }

            16 -> {
                val preferences = value as PreferenceValues
                // Preferences.get returns null when the key was never stored, so StoredSetting
                // then receives null; the wrapped value is re-emitted to the collector held in
                // binding.
                val setting = StoredSetting(preferences.get(PreferenceKeys.SAVED_VALUE))
                (this.binding as FlowCollector<Any?>).emit(setting)
            }

            17 -> {
                val binding = this.binding as ActivitiesBinding
                // The emitted value is ignored: any emission resets the screen to loading, clears
                // the list and asks the view model to refresh.
                binding.loadingView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                val fragment = this.owner as AssignedActivitiesFragment
                fragment.adapter?.submitList(listOf())
                fragment.activityViewModel.refresh()
            }

            18 -> {
                val it = value as List<*>
                val binding = this.binding as CompleteActivitiesViewBinding
                ViewUtils.hideGone(binding.loadingView)
                ViewUtils.setVisibleOrGone(binding.emptyView, it.isEmpty())
                (this.owner as CompleteActivitiesFragment).adapter?.submitList(it)
            }

            19 -> {
                val chatMessages = value as List<*>
                ViewUtils.hideGone((binding as ChatInputBinding).loadingView)
                val fragment = this.owner as ChatDetailFragment
                // An empty chat switches the fragment to ScreenState(2) and leaves the adapter's
                // current list untouched; only a non-empty list is submitted.
                if (chatMessages.isEmpty()) {
                    fragment.showState(ScreenState(2))
                } else {
                    fragment.adapter?.submitList(chatMessages)
                }
            }

            2 -> {
                // As in branch 17, the value is unused: binding here is the pending-forms fragment
                // and owner a view binding whose loading view is hidden while the fragment shows
                // its own loading and reloads.
                val binding = this.binding as PendingFormsFragment
                binding.setLoading(true)
                binding.adapter?.submitList(null)
                (this.owner as DeviceInfoViewBinding).loadingView.visibility = View.GONE
                binding.viewModel.refresh()
            }

            20 -> {
                val list = value as List<*>
                val binding = this.binding as TagFilterBinding
                // Recycler and header are shown opposite each other: a non-empty list shows the
                // recycler and hides the header, and an empty list does the reverse.
                ViewUtils.setVisibleOrGone(binding.recyclerView, !list.isEmpty())
                ViewUtils.hideGone(binding.progressBar)
                ViewUtils.setVisibleOrGone(binding.header, list.isEmpty())
                (this.owner as TagFilterFragment).adapter?.submitList(list as List<ChipUi>)

            }

            21 -> {
                val messages = value as List<*>
                // binding holds the conversation fragment here, and owner holds the view binding
                // that contains the message list.
                val fragment = this.binding as ConversationFragment
                // The callback runs after the adapter commits the new list, so the scroll targets
                // an existing last row, for example position 11 for 12 messages.
                fragment.adapter?.submitList(messages) {
                    (owner as ConversationBinding).messageList.scrollToPosition(messages.size - 1)
                }
            }

            22 -> {
                val it = value as List<*>
                val binding = this.binding as ConversationListBinding
                ViewUtils.hideGone(binding.loadingView)
                ViewUtils.setVisibleOrGone(binding.emptyView, it.isEmpty())
                (this.owner as ConversationListFragment).adapter?.submitList(it)

            }

            3 -> {
                val it = value as List<*>
                val binding = this.binding as RejectFormsBinding
                ViewUtils.hideGone(binding.loadingView)
                // Same loading, empty-state and submit pattern as branch 0, applied to rejected
                // forms.
                ViewUtils.setVisibleOrGone(binding.emptyView, it.isEmpty())
                (this.owner as RejectFormsFragment).adapter?.submitList(it)
            }

            4 -> {
                val state = value
                val fragment = this.owner as SubFormFragment
                // The emitted state goes to the child form without a cast, so the child decides
                // how to read it.
                val child = this.binding as ChildForm
                // Order matters here. withContext suspends until the host's progress is hidden on
                // Main, so onStateApplied always runs after it.
                child.applyState(state)
                withContext(Dispatchers.Main) {
                    fragment.binding?.progress?.let { ViewUtils.hideGone(it) }
                }
                child.onStateApplied()
            }

            5 -> {
                // A null form is ignored entirely, leaving the current child and title in place.
                val it = value as SubFormUi?
                if (it != null) {
                    val fragment = this.binding as SubFormFragment
                    val formType = it.type
                    // Only type 1 reveals the header view; other types leave it as it was.
                    if (formType == 1) {
                        fragment.binding?.run { ViewUtils.setVisibleOrGone((this as ActionBinding).headerView, true) }
                    }
                    (owner as ActionBinding).titleView.text = it.name
                    // reading the lazy property creates the factory on first use
                    fragment.deferredValue
                    // Several types share a class: 2 and 8 build one form, and 7, 9 and 11 share
                    // one that records its type (type 9 sets type = 9). Type 1 and any unknown
                    // type, such as 12, both build the same imported SubFormFragment class.
                    val child: ChildForm = when (formType) {
                        1 -> FormType1Fragment()
                        2, 8 -> FormType2Fragment()
                        3 -> FormType3Fragment()
                        // Types 4, 5 and 10 get an empty arguments Bundle, so their arguments are
                        // non-null from creation.
                        4 -> FormType4Fragment().apply { arguments = Bundle() }
                        5 -> FormType5Fragment().apply { arguments = Bundle() }
                        6 -> FormType6Fragment()
                        9, 7, 11 -> MultiTypeFormFragment().apply { type = formType }
                        10 -> FormType10Fragment().apply { arguments = Bundle() }
                        16 -> FormType16Fragment()
                        else -> DefaultFormFragment()
                    }
                    fragment.presenter = child
                    // A commit after state is saved throws IllegalStateException. In that case,
                    // presenter is still set but not placed in the container.
                    if (!fragment.isStateSaved) {
                        val transaction = fragment.childFragmentManager.beginTransaction()
                        // The child must also be a Fragment for this cast, and replace removes
                        // whichever form the container held before.
                        transaction.replace(R.id.flow_container, child as Fragment, null)
                        transaction.commit()
                    }
                }
            }

            6 -> {
                val it = value as List<*>
                val binding = this.binding as CompleteFormsViewBinding
                ViewUtils.hideGone(binding.progressBar)
                ViewUtils.setVisibleOrGone(binding.emptyText, it.isEmpty())
                (this.owner as CompleteFormsFragment).adapter?.submitList(it)
            }

            7 -> {
                // A null result is accepted: paging progress is still hidden and the filter hint
                // shown, but the count is left as it was.
                val it = value as List<*>?
                val fragment = this.binding as SearchFragment
                fragment.binding?.let {
                    val searchBinding = it as FragmentSearchBinding
                    ViewUtils.setVisibleOrGone(searchBinding.pbNextPageProgressBar, false)
                    searchBinding.btnChangeView.setProgressVisible(false)
                }
                fragment.binding?.let { (it as FragmentSearchBinding).btnChangeView.setProgressVisible(false) }
                val binding = this.owner as FragmentSearchBinding
                // The filter hint is visible for a null or empty result and hidden otherwise.
                ViewUtils.setVisibleOrGone(binding.tvFilter, it == null || it.isEmpty())
                if (it != null) {
                    binding.btnChangeView.setCount(it.size)
                }
                fragment.adapter?.submitList(it as List<CapturedSubFormUi>?)
            }

            9 -> {
                val it = value as List<*>
                val binding = this.binding as DetailBinding
                ViewUtils.hideGone(binding.loadingView)
                // Same pattern as branch 0, here filling the detail list.
                ViewUtils.setVisibleOrGone(binding.emptyView, it.isEmpty())
                (this.owner as DetailFragment).adapter?.submitList(it)
            }

            14 -> {
                val event = value as FormEvent
                // Only events whose controlId is in owner's ID list are forwarded. An event that
                // is not a BasicControl yields null, so it passes only if that list contains null.
                if ((owner as List<*>).contains((event as? app.model3.BasicControl)?.controlId)) {
                    (binding as FlowCollector<Any?>).emit(value)
                }
            }

            15 -> {
                val viewModel = this.binding as QueryViewModel
                // The emitted value is ignored: each emission reruns the search with the query
                // string held in owner and pushes the results to resultFlow.
                val results = viewModel.activityRepository.dispatchers.search(this.owner as String)
                viewModel.resultFlow.emit(results)
            }

            else -> {
                // Every branch number not matched above, such as 8 or 11, lands here, so its flow
                // must emit a CommandResult.
                val commandResult = value as CommandResult
                val binding = this.binding as DeviceInfoViewBinding2
                binding.loadingView.visibility = View.GONE
                val fragment = this.owner as DeviceInfoFragment
                // The result is shown only while the fragment's view binding still exists;
                // otherwise only the loading view is hidden.
                fragment.viewBinding?.let { fragment.showResult(it, commandResult) }
            }
        }
    }


}
