package app.collectors

import app.api.AssignedFormUi
import app.binding.FragmentSearchBinding
import kotlinx.coroutines.flow.FlowCollector

/** Shows a form on a screen's binding, by kind. 7: the sub-form list's toolbar shows the form's name and description. */
class CaptureCollectorHandler(private val binding: Any?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            7 -> {
                val form = value as AssignedFormUi
                (binding as FragmentSearchBinding).tbToolbar.title = form.name
                binding.tbToolbar.subtitle = form.description
            }
            else -> throw IllegalStateException("CaptureCollectorHandler kind $kind has no handler")
        }
    }
}
