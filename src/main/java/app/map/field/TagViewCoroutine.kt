/*
 * Tags the field's root view with a PoiPayload under view_holder, then fills the field from it on
 * the main dispatcher. Events of any other type are ignored.
 */
package app.map.field

import app.api.FormEvent
import app.poi.payload.PoiPayload
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SubFormPoiBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocationFieldFragment.tagView(fieldBinding: SubFormPoiBinding, formEvent: FormEvent) {
        val formEvent = formEvent

        if (formEvent is PoiPayload) {
            fieldBinding.root.setTag(R.id.view_holder, formEvent)
            withContext(Dispatchers.Main) {
                this@tagView.setLocation(fieldBinding, formEvent)
            }
        }

    }
