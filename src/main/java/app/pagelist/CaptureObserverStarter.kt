/*
 * Runs a fresh CaptureCollector whenever the fragment reaches STARTED, and cancels its endless
 * collection when the lifecycle falls below STARTED.
 */
package app.pagelist

import app.binding.FragmentSearchBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class CaptureObserverStarter(
  private val fragment: SearchFragment,
  private val binding: FragmentSearchBinding,
) {
  suspend fun start() {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      CaptureCollector(fragment, binding).start()
    }
  }
}
