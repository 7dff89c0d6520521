/*
 * Sets up the search screen in one of two modes chosen by kind. Kind 0 takes the MainActivity and,
 * while the view model is loading, shows its notify view as a loading message. Other kinds take
 * the FragmentSearchBinding. They show the progress and loading state and pass the current binding
 * to the activity through a routed callback. They then make the fragment the listener for the
 * adapter, the filter button, the add button, the search view and the toolbar.
 */
package app.pagelist

import app.action.ActionClickListener
import app.binding.FragmentSearchBinding
import app.dispatch2.RoutedCallback as ActivityCallback
import app.dispatch.MenuItemListener
import app.extensions.FormFlags
import app.ui.util.FragmentHelper
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.NotifyView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import app.search.toQueryTextListener

class SubFormsSetupHandler(
  private val fragment: SearchFragment,
  private val kind: Int,
) : Function1<Any?, Unit> {
  override fun invoke(
    t1: Any?,
  ) {
    when (kind) {
      0 -> {
        val mainActivity = t1 as MainActivity
        if (fragment.getViewModel().isLoading) {
          val notifyView = mainActivity.binding.notifyView as NotifyView

          notifyView.setType(1)

          (notifyView.binding.tvMessage as AppCompatTextView).setText(R.string.title_loading_state_dialog)

          NotifyView.show(notifyView, 3)
        }
      }
      else -> {
        val q = t1 as FragmentSearchBinding

        // The block is skipped when fragment.binding is null, so neither the loading state nor the
        // activity callback happens then.
        fragment.binding?.let { current ->
          fragment.binding?.apply {
            FormFlags.setVisible(pbNextPageProgressBar, true)
            btnChangeView.setLoading(true)
          }
          FragmentHelper.withActivity(fragment, ActivityCallback(7, fragment, current))
        }

        fragment.adapter?.listener = fragment

        q.tbToolbar.setNavigationOnClickListener(ActionClickListener(fragment, 9))

        q.btnChangeView.binding.let {
          // The fragment receives both short and long clicks on the filter button.
          it.btnFilter.setOnClickListener(fragment)
          it.btnFilter.setOnLongClickListener(fragment)
        }

        q.fabAddForm.setOnClickListener(fragment)

        q.tbToolbar.setOnMenuItemClickListener(MenuItemListener(fragment, 10))

        // The safe cast yields null if the menu item is missing or its action view isn't a
        // SearchView, so both listener calls below are then skipped.
        val searchView = q.tbToolbar.menu.findItem(R.id.action_search)?.actionView as? SearchView

        searchView?.setOnQueryTextListener(fragment.toQueryTextListener())
        searchView?.setOnQueryTextFocusChangeListener(fragment)

        // Each call registers another attach listener, so running this setup more than once adds
        // duplicates.
        fragment.childFragmentManager.addFragmentOnAttachListener(
          SubFormsAttachListener(fragment, q, 0)
        )
      }
    }
  }
}
