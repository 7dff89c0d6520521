/*
 * Binds a FormsContainerFragment's view binding in one of two modes chosen by kind. In mode 0 it
 * makes the fragment the tab, query-text and focus listener, installs the toolbar click handlers
 * and stores the toolbar's search action view on the fragment. In any other mode it reads the
 * saved tab index from the navigation activity's routeCache, selects that tab and posts a
 * DispatchRunnable for the matching forms screen on the fragment's handler. The index it reads is
 * the one that the fragment's onTabSelected writes under the same key.
 */
package app.dispatch2

import androidx.appcompat.widget.SearchView
import app.R
import app.action.ActionClickListener
import app.action.DispatchRunnable
import app.binding.FormsContainerViewBinding
import app.dispatch.DeferredAdapter

// kind 0 wires the listeners, any other value restores the saved tab
class FormsBindAction(

    private val fragment: FormsContainerFragment,
    private val kind: Int

) : (FormsContainerViewBinding) -> Unit {

    override fun invoke(
        binding: FormsContainerViewBinding
    ) {

        when(kind) {

            0 -> {

                fragment.getNavigationActivity()?.notifyAppState(
                    "Foreground"
                )

                binding.tabs.addOnTabSelectedListener(
                    fragment
                )

                val ac = ActionClickListener(
                    fragment,
                    3
                )

                binding.toolbar.setNavigationOnClickListener(
                    ac
                )

                binding.toolbar.setOnMenuItemClickListener(
                    DeferredAdapter(
                        fragment,
                        4
                    )
                )

                // The search item's action view is cast with as?, so a missing item or a view that
                // is not a SearchView stores null and the two listener calls below are skipped.
                fragment.setSearchView(
                    binding.toolbar.menu
                        .findItem(R.id.search)
                        ?.actionView as? SearchView
                )

                val sd = fragment.getSearchView()

                sd?.setOnQueryTextListener(
                    fragment
                )

                fragment.getSearchView()?.setOnQueryTextFocusChangeListener(
                    fragment
                )
            }

            else -> {

                val stateKey =
                    "FormsContainerTabsState"

                val navigationActivity =
                    fragment.getNavigationActivity()
                        ?: return

                // A missing cache, a missing key or a value that is not an Int all fall back to
                // index 0, the first tab.
                val savedIndex =
                    navigationActivity
                        .routeCache
                        ?.get(stateKey) as? Int
                        ?: 0

                val tabs = binding.tabs

                val tab = tabs.getTabAt(
                    savedIndex
                )

                // An index with no tab, such as a saved 5 with four tabs, leaves the selection
                // unchanged and posts nothing.
                if (tab != null) {

                    tabs.selectTab(
                        tab
                    )

                    val handler = fragment.getHandler()

                    // Clearing the shared handler first drops anything still queued, including a
                    // delayed dispatch that selectTab may have caused through onTabSelected, so
                    // only the immediate dispatch below runs.
                    handler.removeCallbacksAndMessages(
                        null
                    )

                    // This is the same position-to-screen mapping as onTabSelected; any position
                    // above 3 falls back to AssignedForms.
                    val mode = when(tab.position) {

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

                    // A zero delay still runs the runnable on a later pass of the main looper, not
                    // inside this call.
                    handler.postDelayed(
                        DispatchRunnable(
                            6,
                            fragment,
                            mode
                        ),
                        0
                    )
                }
            }
        }
    }
}
