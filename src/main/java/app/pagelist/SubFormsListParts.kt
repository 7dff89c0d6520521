package app.pagelist

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.binding.ContentBinding
import app.binding.CounterBinding
import app.binding.FragmentSearchBinding
import app.forms.model.CapturedSubFormUi
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.ui.customs.CounterView
import settingsui.ItemSelectionListener
import settingsui.SettingsAdapter

/*
 * The parts of the sub-form list screen (SearchFragment, 'SubFormsView') under the names its files call them.
 */

/** kind 0 (with the MainActivity): the loading notice on leaving; other kinds (with the binding): the screen's listeners. */
typealias FragmentBlock = SubFormsSetupHandler

/** A click (kind 0) or long click (kind 1) on one of the screen's views, run with the binding. */
typealias ViewEventBlock = SubFormsClickHandler

/** kind 0 takes the capture's FormStatus, kind 1 the result of the save check. */
typealias ResetPasswordContinuation = FormResultCollector

/** Run when the list has taken a new (empty) list: kind 1 loads the sub-forms again, kind 0 goes back to the top. */
class SubFormsRunnable(private val fragment: SearchFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) fragment.loadItems() else fragment.binding?.recyclerView?.scrollToPosition(0)
    }
}

/**
 * kind 0: a screen laid over the list (a sub-form capture, the review) hides the list until it is gone; dialogs
 * leave it shown.
 */
class SubFormsAttachListener(
    private val fragment: SearchFragment,
    private val binding: FragmentSearchBinding,
    private val kind: Int,
) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, child: Fragment) {
        if (child is DialogFragment) return
        binding.recyclerView.visibility = View.GONE
        child.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && fragment.binding === binding) {
                binding.recyclerView.visibility = View.VISIBLE
            }
        })
    }
}

/** Shows the sub-forms of the capture: the rows, their count, the empty-state text when there are none. */
internal fun SearchFragment.showSubForms(list: List<CapturedSubFormUi>) {
    val binding = binding ?: return
    binding.pbNextPageProgressBar.visibility = View.GONE
    binding.btnChangeView.setLoading(false)
    binding.btnChangeView.setCount(list.size)
    binding.tvFilter.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    adapter?.submitList(list)
}

/** Step dialogs of the save: 0 complete, 1 nothing captured, 3 incomplete. */
internal fun SearchFragment.showStepDialog(step: Int) = showStatusDialog(step)

/** Shows only the sub-forms with [status] (UNKNOWN: all of them). */
fun SearchFragment.filterByStatus(status: SubFormStatus) {
    binding?.let { app.dispatch2.RoutedCallback(8, this, status).invoke(it) }
}

/** The view model of the list. */
internal fun SearchFragment.getViewModel() = viewModel

/** The adapter's row listener. */
internal var SettingsAdapter.listener: ItemSelectionListener?
    get() = selectedItem
    set(value) { selectedItem = value }

/** The counter's progress while the list loads. */
internal fun CounterView.setLoading(loading: Boolean) = setProgressVisible(loading)

/** The counter's action icon: the filter button. */
internal val CounterBinding.btnFilter get() = iconB

/** The notice's message. */
internal val ContentBinding.tvMessage get() = messageText
