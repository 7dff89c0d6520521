/*
 * Applies each value collected from a view model flow to the owner's MainViewBinding, with kind
 * fixed at construction choosing the update: StateFlowObserver uses kind 0 and ToggleFlowObserver
 * kind 1. Each branch casts the value to its expected type and skips the update while
 * owner.binding is null.
 */
package app.main

import app.binding.MainViewBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that applies view model values to the main view binding.
 * [kind] selects which update is made.
 */
class StateCollector(
    private val kind: Int,
    private val owner: MapTypeSelectorFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The nested checks give this mapping: kind 0 takes an Int for ClickListenerAdapter, kind
        // 1 a Boolean for StatusBinder, kind 2 a String label, and any other kind a Boolean for
        // the toggle icon.
        if (kind != 0) { if (kind != 1) { if (kind == 2) {
            val label = value as String?
            owner.binding?.let { fb ->
                (fb as MainViewBinding).apply {
                    // A label other than ONLINE or OFFLINE, including null, leaves the title and
                    // image unchanged.
                    when (label) {
                        "ONLINE" -> { toolbarTitle.text = owner.getString(R.string.online); imageView.setImageResource(R.drawable.online) }
                        "OFFLINE" -> { toolbarTitle.text = owner.getString(R.string.offline); imageView.setImageResource(R.drawable.offline) }
                    }
                }
            }
        } else {
            // A null or non-Boolean value throws ClassCastException here, even when binding is
            // null, because the cast runs first.
            val selected = value as Boolean
            owner.binding?.let { fb ->
                (fb as MainViewBinding).apply {
                    toggle.setImageResource(
                        if (selected) 2131231096
                        else R.drawable.round_circle_outline
                    )
                }
            }
        } } else {
            val alpha = value as Boolean
            owner.binding?.let { b ->
                val binding = b as MainViewBinding
                StatusBinder(alpha, owner)(binding)
            }
        } } else {
            val intValue = value as Int
            owner.binding?.let { binding ->
                ClickListenerAdapter(intValue)(binding)
            }
        }
    }
}
