/*
 * Bottom-sheet picker that turns a tap on any direct child of its root into a map type and hands
 * that type to the parent MainView's view model.
 */
package app.forms2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import app.R
import app.binding.MapTypeSelectorDialogBinding
import app.ui.views.main.MainView
import kotlinx.coroutines.launch

class MapTypeSelectorDialogFragment : BaseBindingFragment<MapTypeSelectorDialogBinding>(), View.OnClickListener {
  override fun getTheme(): Int = R.style.BottomSheetDialogTheme
  override fun getBindingInflater(): Function3<LayoutInflater,ViewGroup?,Boolean,MapTypeSelectorDialogBinding> = MapTypeSelectorInflater
  override fun initViews() {}
  override suspend fun bindClickListeners() {
    binding?.root?.let { layout ->
      for (child in layout.children) {
        child.setOnClickListener(this)
      }
    }
  }

  override fun onClick(view: View?) {
    // Default gives 0, layers 1, topography 2 and hybrid 3; a tap on any other child also gives 1.
    val type = when (view?.id) {
      R.id.map_default -> 0
      R.id.map_layers -> 1
      R.id.map_topography -> 2
      R.id.map_hybrid -> 3
      else -> 1
    }
    if (parentFragment is MainView) {
      val viewModel = (parentFragment as MainView).viewModel
      // Runs in the view model's scope on its io dispatcher, so the call does not end with this
      // dialog; under any other parent a tap does nothing.
      viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
        viewModel.setMapType(type)
      }
    }
  }
}
