/*
 * Lists captured sub forms backed by CapturedViewModel through a PendingFormsBinding, and
 * refreshes them on every resume. A row's menu event opens a FormDetailFragment dialog under the
 * tag "MenuDialog". The dialog gets the row's DialogExtras and name as arguments, and this
 * fragment as its selection handler. The chosen item comes back through onMenuItemSelected. Action
 * 2 runs SubmitMenuActionJob on the IO dispatcher, and action 1 opens the detail view and
 * dismisses the dialog. A navigation event runs CreateRecordContinuation on the binding and then
 * opens SubFormsView with FormArguments built from the row.
 */
package app.dispatch2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.api.FormArguments
import app.api.FormUi
import app.api.PendingFormUi
import app.capture.CapturedViewModel
import app.forms2.FormDetailFragment
import app.forms2.FormsMenuListener
import app.navigation.NavigationActivity
import base.BaseFragment
import databinding.PendingFormsBinding
import di.ContextUtils
import extensions.findChildFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ItemListener
import menu.DialogExtras
import menu.DialogItem
import ui.adapter.MultiTypeAdapter

class SubFormsFragment : BaseFragment<PendingFormsBinding>(), ItemListener,
    FormsMenuListener {

    var adapter: MultiTypeAdapter? = null

    /**
     * The factory is read lazily, so initDependencies must run before the first access.
     */
    val viewModel: CapturedViewModel by viewModels { viewModelFactory }

    override fun bindingInflater(): (layoutInflater:LayoutInflater, viewGroup:ViewGroup?, attachtoRoot:Boolean) -> PendingFormsBinding =
        PendingFormsBindingInflater.Companion::inflate

    override fun initDependencies() {
        val appComponent = ContextUtils.appComponent(this)
        viewModelFactory = appComponent.presentationComponent().formsComponent().viewModelFactory()
    }

    override fun setupRecyclerView() {
        adapter = MultiTypeAdapter()
        binding?.let { binding1: PendingFormsBinding ->
            binding1.recyclerView.adapter = adapter
        }
    }

    override fun setupViews() {
        withBinding(CurrentAccountContinuation(this, 1))
    }

    override fun onEvent(s:FormUi) {

    }

    override fun onMenuItemSelected(menuItem: DialogItem) {
        // The dialog is found by the tag given in onMenuEvent; if it is no longer shown, the
        // selection is ignored.
        val fragment1: FormDetailFragment? = findChildFragment("MenuDialog") as FormDetailFragment?
        fragment1?.let { it: FormDetailFragment ->
            val companion: DialogExtras? = menuItem.extras
            val action: Int = menuItem.action
            // This branch does not dismiss the dialog. SubmitMenuActionJob waits until the dialog
            // is dismissed, then runs MenuActionJob on the main thread.
            if (action == 2 && companion != null) {
                // Launched in the view lifecycle scope, so the job is cancelled if the view is
                // destroyed first.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { SubmitMenuActionJob(it, this@SubFormsFragment, companion).run() }
            }
            // The two checks are separate. Any action other than 1 or 2, or missing extras, leaves
            // the dialog open and does nothing.
            if (action == 1 && companion != null) {
                mainActivity?.let { activity ->
                    activity.navigate("SimplifiedCapturedSubFormsDetailView", true, companion.captureId)
                }
                // The dialog is dismissed even when there is no main activity to navigate with.
                it.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.detach(null)
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from a screen opened through navigate.
        viewModel.refresh()
    }

    override fun onMenuEvent(s:FormUi) {
        if (s is PendingFormUi) {
            // The extras carry the row's id and capture id, while form_id receives the row's name
            // rather than its id.
            val companion = DialogExtras(s.id, s.captureId)
            val formId = s.name
            val fragment = FormDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("dialog_extras", companion)
            bundle.putString("form_id", formId)
            fragment.arguments = bundle
            // Setting this fragment as the handler is what routes the dialog's choice back to
            // onMenuItemSelected.
            fragment.selectionHandler = this
            fragment.mode = 0
            // This tag must match the one onMenuItemSelected looks up, or the selection is lost.
            fragment.show(childFragmentManager, "MenuDialog")
        }
    }

    override fun onNavigationEvent(s2: FormUi) {
        val activity = mainActivity
        if (activity != null) {
            // The continuation runs for every row type, but only a PendingFormUi row leads on to
            // the SubFormsView navigation.
            withBinding(CreateRecordContinuation(2, activity, this))
            if (s2 is PendingFormUi) {
                // FormArguments takes the row's id, activity id and capture id, with 0L as its
                // second value.
                val formArgs = FormArguments(s2.id, 0L, s2.activityId, s2.captureId)
                activity.navigate("SubFormsView", true, formArgs)
            }
        }
    }
}
