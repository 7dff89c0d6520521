package app.math

import app.model.ErrorListenerState
import com.solbeno.data.source.remote.models.form.watermark.FieldDTO

/**
 * The orders the app sorts lists in: kinds 10 and 11 the pages of a document field by the time they
 * were added, 14 the fields of a watermark by their order.
 */
class KeySelector(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        10, 11 -> compareValues((a as ErrorListenerState).time, (b as ErrorListenerState).time)
        14 -> compareValues((a as FieldDTO).order, (b as FieldDTO).order)
        else -> throw IllegalArgumentException("No order of kind $kind")
    }
}
