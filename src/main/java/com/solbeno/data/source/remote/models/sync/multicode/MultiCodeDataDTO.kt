/*
 * Builds the sync payload of a multi-codes sub-form. build keeps the code list as passed, so an
 * empty list stays empty, and copies the sub-form's metadata after construction.
 */
package com.solbeno.data.source.remote.models.sync.multicode

import androidx.annotation.Keep
import app.forms3.CapturedSubFormEntity
import com.solbeno.data.source.remote.models.sync.Data
import com.squareup.moshi.Json
import runtime.toDateString

/** A multi-codes sub-form: every code read, possibly none. */
@Keep
data class MultiCodeDataDTO(
    @Json(name = "Codigos") val codes: List<CodeDataDTO>,
) : Data() {

    companion object {
        @JvmStatic
        fun build(subForm: CapturedSubFormEntity, codes: List<CodeDataDTO>): MultiCodeDataDTO =
            MultiCodeDataDTO(codes).apply {
                // Only codes is a constructor property, so two payloads with equal lists compare
                // equal whatever their metadata.
                subFormId = subForm.subFormId
                order = subForm.order
                type = subForm.type
                latitude = subForm.latitude
                longitude = subForm.longitude
                date = subForm.dateOfCapture.toDateString()
                repeaterSubGroupId = subForm.repeaterSubGroupId
            }
    }
}
