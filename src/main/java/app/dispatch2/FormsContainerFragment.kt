/*
 * Hosts the forms tabs and the toolbar search, and acts as its own tab, query-text and focus
 * listener. setupViews runs FormsBindAction twice, first to wire the listeners and then to restore
 * the saved tab. Selecting a tab clears the main-thread handler, posts a DispatchRunnable for the
 * matching forms screen after 300 ms and records the position in the navigation activity's
 * routeCache for the next restore. A search submit passes the query to RoutedCallback, and losing
 * focus passes an empty string. onDestroyView detaches the search listeners and drops pending
 * handler callbacks.
 */
package app.dispatch2

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import app.action.DispatchRunnable
import app.base.BaseFragment
import app.binding.FormsContainerViewBinding
import app.navigation.NavigationActivity
import com.google.android.material.tabs.TabLayout

class FormsContainerFragment :
    BaseFragment<FormsContainerViewBinding>(),
    TabLayout.OnTabSelectedListener,
    SearchView.OnQueryTextListener,
    View.OnFocusChangeListener {

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FormsContainerViewBinding = FormsBindingInflater

    override fun initDependencies() {


    }

    override fun navigateBack() {

        // With nothing on the parent back stack it navigates to MainView instead of popping.
        if (parentFragmentManager.backStackEntryCount <= 0) {

            getNavigationActivity()?.navigate("MainView", false)

        } else {

            parentFragmentManager.popBackStack()
        }
    }

    override fun setupViews() {
        // Listeners are bound before the restore, so the tab selection that the restore makes
        // reaches onTabSelected and the search view is already stored.
        bindListeners()
        restoreTabSelection()
    }

    fun getNavigationActivity(): NavigationActivity? = activity as? NavigationActivity

    fun restoreTabSelection() {
        // With no binding, for example before the view exists, nothing is run.
        FormsBindAction(
            this,
            1
        ).invoke(binding ?: return)
    }

    fun bindListeners() {
        FormsBindAction(
            this,
            0
        ).invoke(binding ?: return)
    }

    /**
     * FormsBindAction reaches this handler through getHandler, so a
     * removeCallbacksAndMessages(null) from either side also cancels a dispatch the other side has
     * queued.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var searchView: SearchView? = null

    fun setSearchView(searchView: SearchView?) {

        this.searchView = searchView
    }

    fun getSearchView(): SearchView? {
        return searchView
    }

    fun getHandler(): Handler {
        return handler
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {

        val extra = tab ?: return

        // A tab that is not attached to a TabLayout is ignored, so no dispatch is posted and no
        // position is saved.
        if (extra.parent == null) {

            return
        }

        // If tab 1 and then tab 2 are picked within 300 ms, the PendingForms dispatch is cancelled
        // and only RejectForms runs.
        handler.removeCallbacksAndMessages(
            null
        )

        // Tab position decides which forms screen is shown
        val mode = when(extra.position) {

            0 ->
                "AssignedForms"

            1 ->
                "PendingForms"

            2 ->
                "RejectForms"

            3 ->
                "CompletedFormsView"

            else ->
                "AssignedForms"
        }

        handler.postDelayed(
            DispatchRunnable(
                6,
                this,
                mode
            ),
            300
        )

        // FormsBindAction's restore mode reads this value back under the same key.
        getNavigationActivity()?.routeCache?.put(
            "FormsContainerTabsState",
            extra.position
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        searchView?.setOnQueryTextListener(
            null
        )

        searchView?.setOnQueryTextFocusChangeListener(
            null
        )

        // Dropping queued dispatches keeps a delayed screen switch from running after the view is
        // gone.
        handler.removeCallbacksAndMessages(
            null
        )


    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val aSearchView = view as? SearchView

        // Gaining focus does nothing; only losing it clears the query.
        if (!hasFocus) {
            // Losing focus clears the search query
            val currentBinding = binding

            if (currentBinding != null) {
                RoutedCallback(
                    0,
                    this,
                    ""
                ).invoke(currentBinding)
            }

            // If the view is not a SearchView, the collapse is skipped.
            aSearchView?.onActionViewCollapsed()
        }
    }

    override fun onQueryTextChange(query: String?): Boolean {

        // Text changes are not acted on; returning false leaves them to the SearchView's default
        // handling.
        return false
    }

    override fun onQueryTextSubmit(kw: String?): Boolean {

        // A null query is ignored, and false is returned in every case, so the SearchView still
        // carries out its default submit handling.
        if (kw != null) {

            val currentBinding = binding

            if (currentBinding != null) {

                RoutedCallback(
                    0,
                    this,
                    kw
                ).invoke(
                    currentBinding
                )
            }
        }

        return false
    }
}
