/*
 * Builds the sync payload of a basic-controls sub-form. build keeps the answered controls list as
 * passed and copies the capture's metadata into the properties the DTO inherits.
 */
package com.solbeno.data.source.remote.models.sync.basic

import androidx.annotation.Keep
import app.forms3.CapturedSubFormEntity
import com.solbeno.data.source.remote.models.sync.Data
import com.squareup.moshi.Json
import runtime.toDateString

/** The answers of a basic-controls (or catalog-item) sub-form. */
@Keep
data class BasicSubFormDataDTO(
    @Json(name = "Controles") val controls: List<BasicControlDataDTO>,
) : Data() {

    companion object {
        @JvmStatic
        fun build(capture: CapturedSubFormEntity, controls: List<BasicControlDataDTO>): BasicSubFormDataDTO =
            BasicSubFormDataDTO(controls).apply {
                subFormId = capture.subFormId
                order = capture.order
                type = capture.type
                latitude = capture.latitude
                longitude = capture.longitude
                // Only the capture date is converted, through toDateString; the other values are
                // copied unchanged.
                date = capture.dateOfCapture.toDateString()
                repeaterSubGroupId = capture.repeaterSubGroupId
            }
    }
}
