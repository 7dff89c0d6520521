package app.pagelist

import app.binding.FragmentSearchBinding
import app.dispatch.BindingFlowCollector

/**
 * Feeds the view model's filteredFlow into BindingFlowCollector case 7 with this fragment and
 * binding.
 */
class CaptureCollector(
  private val fragment: SearchFragment,
  private val binding: FragmentSearchBinding,
) {
  // Never returns: the flow is collected until the coroutine is cancelled.
  suspend fun start() {
    val p = fragment.getViewModel()

    p.filteredFlow.collect(BindingFlowCollector(7, fragment, binding))
  }
}
