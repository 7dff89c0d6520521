/*
 * Shows a bottom-sheet list of choices and passes the tapped one on. The view shows the "form_id"
 * argument as a label. On an IO coroutine it builds DialogItem rows from a string array picked by
 * mode, attaches the "dialog_extras" parcelable to each row, and submits the list to the adapter
 * on the main thread. Taps go from the adapter through onItemClick to the selection handler or the
 * hosting listener.
 */
package app.forms2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.R
import app.binding.LinearRowBinding
import app.sheet.DialogExtras
import app.sheet.DialogItem
import app.ui.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.adapter.MultiTypeAdapter

class FormDetailFragment : BaseFragment() {
  private var binding: LinearRowBinding? = null
  private var adapter: MultiTypeAdapter? = null
  /**
   * Gets the chosen entry ahead of the hosting listener; it is cleared when the view is destroyed.
   */
  var selectionHandler: DataSource? = null
  private val onItemClick: (DialogItem) -> Unit = ::selectedItemEventHandler
  // 0 and 1 pick the list shown; any other value shows an empty list
  var mode = -1
  // The chosen entry goes to the selection handler, else to the screen that opened the sheet.
  private fun selectedItemEventHandler(response: DialogItem){
    (selectionHandler ?: listener as? FormsMenuListener)?.onMenuItemSelected(response)
  }

  override fun getTheme(): Int = R.style.BottomSheetDialogTheme

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    adapter = MultiTypeAdapter(onItemClick)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    LinearRowBinding.inflate(inflater, container, false).apply {
      binding = this
      recyclerView.adapter = adapter
    }.root


  override fun onDestroyView() {
    super.onDestroyView()
    adapter = null
    selectionHandler = null
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    arguments?.let { bundle ->
      bundle.getString("form_id")?. also {
        binding?.label?.text = it
      }
    }
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
      context?.let { context ->
        val extras = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          arguments?.getParcelable("dialog_extras", DialogExtras::class.java)
        } else {
          @Suppress("DEPRECATION")
          arguments?.getParcelable<DialogExtras>("dialog_extras")
        }
        val list: List<DialogItem> = when(mode) {
          // Each entry must read "drawableName|label": the first part is looked up by name as a
          // drawable id, and the second becomes the label. Ids start at 1, and the row at index 1
          // starts selected, so the second entry gets id 2 and true.
          0 -> context.resources.getStringArray(R.array.layer_types).mapIndexed { index, item ->
            val data = item.split("|")
            DialogItem(index + 1, data[1], context.resources.getIdentifier(data[0], "drawable", context.packageName), (index == 1), extras)
          }
          1 -> context.resources.getStringArray(R.array.base_types).mapIndexed { index, item ->
            val data = item.split("|")
            // Same format as above, but here the fifth entry (index 4, id 5) starts selected.
            DialogItem(index + 1, data[1], context.resources.getIdentifier(data[0], "drawable", context.packageName), (index == 4), extras)
          }
          else -> emptyList()
        }
      withContext(Dispatchers.Main) { adapter?.submitList(list) }
      }
    }
  }
}
