package app.dispatch

import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Toolbar-menu and activity-result listener shared by several screens: kind picks what a menu
 * click or a result does with [fragment]. Each screen adds its kinds here.
 */
class MenuItemListener(@JvmField val fragment: Any?, @JvmField val kind: Int) :
    Toolbar.OnMenuItemClickListener, ActivityResultCallback<Any?> {

    override fun onMenuItemClick(item: MenuItem): Boolean = when (kind) {
        // 17: the evidence screen's date filter: the calendar dialog (shown at once, so that its
        // loader finds it), its days with photos marked.
        17 -> {
            val host = fragment as app.evidence.PhotographicEvidenceFragment
            ui.filter.ActivityFilterFragment().showNow(host.childFragmentManager, "DateFilterView")
            host.viewLifecycleOwner.lifecycleScope.launch { app.evidence.DateFilterLoader(host).load() }
            true
        }
        // 0: the event log's menu: today's entries alone.
        0 -> {
            val viewModel = (fragment as GatherFragment).viewModel
            fragment.binding?.loadingView?.visibility = android.view.View.VISIBLE
            viewModel.viewModelScope.launch(viewModel.dispatcher.io) { app.command.TodayFoliosRefresh(viewModel) }
            true
        }
        // 1: the folios' date filter: the calendar dialog (shown at once, so that the update finds
        // it), the days with folios marked.
        1 -> {
            val host = fragment as app.folios.FoliosFragment
            ui.filter.ActivityFilterFragment().showNow(host.childFragmentManager, "DateFilterView")
            host.viewLifecycleOwner.lifecycleScope.launch { app.folios.UpdateDateFilterCoroutine(host).invoke(this) }
            true
        }
        // 10: the sub-form list's menu: its one item, the search, opens its own search field.
        10 -> false
        else -> throw IllegalStateException("MenuItemListener kind $kind has no menu handler")
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            // 6: the capture screen's document scanner returned; the page is read off the main thread.
            6 -> {
                val host = fragment as app.forms.scan.ScanFormFragment
                host.viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    host.handleScanResult(result as androidx.activity.result.ActivityResult)
                }
            }
            else -> throw IllegalStateException("MenuItemListener kind $kind has no result handler")
        }
    }
}
