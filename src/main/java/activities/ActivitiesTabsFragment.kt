/*
 * Hosts the activity-list tabs with a search view, showing the tab bar and toolbar only in
 * portrait. Selecting a tab cancels any pending switch on the main-thread handler, posts a switch
 * to the matching list 400 ms later and stores the tab position in the main activity's route
 * cache. Submitted queries and loss of focus both go through the same binding task, with loss of
 * focus passing an empty query.
 */
package activities

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import actions.ActivityAction
import base.BaseFragment
import callbacks.BindingAction
import com.solbeno.presentation.databinding.ActivitiesContainerBinding
import handlers.BindingTask
import tasks.DelayedTask
import app.ui.util.FragmentHelper
import app.ui.util.ViewUtils

/**
 * Host fragment with the tab bar and a search view for the activity lists
 * (assigned, pending and complete).
 */
class ActivitiesTabsFragment : BaseFragment<ActivitiesContainerBinding>(),
    Y5.c_2, o.R0_2, View.OnFocusChangeListener {

    var searchView: SearchView? = null
    val handler = Handler(Looper.getMainLooper())

    override fun bindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, ActivitiesContainerBinding> =
        ActivitiesContainerBindingInflater

    override fun initDependencies() = Unit

    override fun navigateBack() {
        // With nothing on the parent back stack, the action is handed to the activity instead of
        // popping.
        if (parentFragmentManager.backStackEntryCount <= 0) {
            withActivity(ActivityAction(17))
            return
        }
        parentFragmentManager.popBackStack()
    }

    override fun setupViews() {
        binding?.let { b ->
            ViewUtils.setVisible(b.tabs, FragmentHelper.isPortrait(this))
            ViewUtils.setVisible(b.toolbar, FragmentHelper.isPortrait(this))
            withActivity(BindingTask(26, this, b))
        }
    }

    override fun setupRecyclerView() {
        val action = BindingAction(this, 12)
        binding?.let { action.invoke(it) }
    }

    // Tab selected: show the matching list after a short delay and remember the tab
    override fun n(tab: Y5.f_2?) {
        // Ignored when tab or its parent is null, leaving any pending switch and the saved tab
        // unchanged.
        if (tab != null && tab.parent != null) {
            // Clearing every pending callback first means quick successive selections switch only
            // to the last tab.
            handler.removeCallbacksAndMessages(null)
            // Position 0 maps to assigned, 2 to complete, and 1 or any other position to pending.
            val viewName = when (tab.position) {
                0 -> "AssignedActivitiesView"
                2 -> "CompleteActivitiesView"
                else -> "PendingActivitiesView"
            }
            handler.postDelayed(DelayedTask(24, this, viewName), 400L)
            // Stored at once even though the switch is still delayed; the write is skipped if the
            // activity or its cache is null.
            mainActivity?.routeCache?.put("ActivitiesTabsTabsState", tab.position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are cleared and the reference dropped so the old search view no longer calls
        // back into this fragment after its view is gone.
        searchView?.setOnQueryTextListener(null)
        searchView?.setOnQueryTextFocusChangeListener(null)
        searchView = null
    }

    override fun onQueryTextChange(newText: String?) = Unit

    override fun onQueryTextSubmit(query: String?) {
        // A null query is ignored; an empty one is still passed on.
        if (query != null) {
            val task = BindingTask(25, this, query)
            binding?.let { task.invoke(it) }
        }
    }

    // Losing focus clears the search
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val sv = v as? SearchView
        if (!hasFocus) {
            val task = BindingTask(25, this, "")
            binding?.let { task.invoke(it) }
            // Collapses the search view only when the view that lost focus is a SearchView.
            sv?.onActionViewCollapsed()
        }
    }

}
