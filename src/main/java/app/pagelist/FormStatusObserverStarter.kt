/*
 * Restarts FormStatusCollector each time the fragment reaches STARTED, and cancels it when the
 * lifecycle drops below STARTED.
 */
package app.pagelist

import app.binding.FragmentSearchBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class FormStatusObserverStarter(
  private val fragment: SearchFragment,
  private val binding: FragmentSearchBinding,
) {
  suspend fun start() {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      FormStatusCollector(fragment, binding).start()
    }
  }
}
