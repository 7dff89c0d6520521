/*
 * Passes each uploadStatusFlow value to a StateCollector built over the binding and fragment, and
 * stays suspended while collection runs.
 */
package app.evidence

import app.binding.DetailBinding
import app.dispatch.StateCollector

internal class PhotoFlowCollector(
    private val binding: DetailBinding,
    private val fragment: PhotographicEvidenceFragment
) {

    suspend fun collect() {
        fragment.viewModelInstance().uploadStatusFlow.collect(StateCollector(9, binding, fragment))
    }

}
