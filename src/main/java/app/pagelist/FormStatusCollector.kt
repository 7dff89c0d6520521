package app.pagelist

import app.binding.FragmentSearchBinding
import app.collectors.CaptureCollectorHandler

/**
 * Feeds the view model's rejectedFlow into CaptureCollectorHandler case 7 for this binding.
 */
class FormStatusCollector(
  private val fragment: SearchFragment,
  private val binding: FragmentSearchBinding,
) {
  // Never returns: the flow is collected until the coroutine is cancelled.
  suspend fun start() {
    val p = fragment.getViewModel()

    p.rejectedFlow.collect(CaptureCollectorHandler(binding, 7))
  }
}
