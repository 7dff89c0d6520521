package app.barcode

import app.api.FormEvent
import app.binding.SubFormBarCodeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The bar-code field fragment, as its helper extensions name it. */
typealias SubFormFragment = BarCodeSubFormFragment

/** The block handleSelection runs with the binding: shows the selected code payload. */
class BarCodeEntryHandler(
    private val item: FormEvent,
    private val fragment: BarCodeSubFormFragment,
) : suspend (SubFormBarCodeBinding) -> Unit {
    override suspend fun invoke(binding: SubFormBarCodeBinding) = fragment.handleEntry(item, binding)
}

/** The load started for each text change: after a 500 ms pause, renders the typed code again. */
class CameraPreviewListener(
    private val fragment: BarCodeSubFormFragment,
    private val code: CharSequence,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        fragment.generateBarcode(code)
    }
}

/** Runs block with the binding while the view exists. */
internal suspend fun <R> BarCodeSubFormFragment.withBindingLifecycle(block: suspend SubFormBarCodeBinding.() -> R): R? =
    withBindingSuspend(block)
