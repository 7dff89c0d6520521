/*
 * Click handler whose behaviour depends on kind. Kind 0 opens the filter dialog for btnFilter, or
 * starts FormStatusLoader on the view model's io dispatcher for fabAddForm. Other kinds act only
 * when the first icon's tag is set and is not ic_map. A btnFilter click then switches the icon to
 * the map, shows loading, hides the filter label and clears the adapter's list.
 */
package app.pagelist

import app.binding.FragmentSearchBinding
import app.capture.FormStatusLoader
import app.dialogs.FormDialogs
import app.extensions.FormFlags
import androidx.lifecycle.viewModelScope
import com.solbeno.presentation.R
import kotlinx.coroutines.launch
import android.view.View

class SubFormsClickHandler(
  private val anchorView: View?,
  private val fragment: SearchFragment,
  private val kind: Int,
) : Function1<Any?, Unit> {
  override fun invoke(
    t1: Any?,
  ) {
    // The cast runs before the kind check, so every kind needs a FragmentSearchBinding argument.
    val q = t1 as FragmentSearchBinding

    when (kind) {
      0 -> {
        val context = anchorView?.id

        if (context != null) {
          when(context){
            R.id.btnFilter -> {
              FormDialogs.show(fragment, "SubFormsFilterDialog")
            }
            R.id.fabAddForm -> {
              fragment.getArgs()?.let { args ->
                val p = fragment.getViewModel()
                p.viewModelScope.launch(p.dispatchers.io) { FormStatusLoader(p, args).run() }
              }
            }
          }
        }
      }
      else -> {
        val state = q.btnChangeView.firstIcon.tag
        // The tag stores a drawable id; setting it to ic_map below makes later clicks skip this
        // branch.
        if (state != null && state != R.drawable.ic_map) {
          val context = anchorView?.id

          if (context != null) {
            when(context){
              R.id.btnFilter -> {
                q.btnChangeView.firstIcon.tag = R.drawable.ic_map
                q.btnChangeView.firstIcon.setImageResource(R.drawable.ic_map)

                fragment.binding?.let {
                  FormFlags.setVisible(it.pbNextPageProgressBar, true)
                  it.btnChangeView.setLoading(true)
                }
                q.tvFilter.visibility = View.GONE

                // Submitting null empties the list, and SubFormsRunnable runs once that change is
                // committed.
                fragment.adapter?.submitList(null,
                  SubFormsRunnable(fragment, 1)
                )
              }
            }
          }

        }
      }
    }
  }
}
