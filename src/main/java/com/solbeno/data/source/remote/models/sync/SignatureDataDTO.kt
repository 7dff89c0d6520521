/*
 * Builds the sync payload for a signature sub-form. build wraps the uploaded image's storage key,
 * then copies the capture's shared metadata onto the instance after construction.
 */
package com.solbeno.data.source.remote.models.sync

import androidx.annotation.Keep
import app.forms3.CapturedSubFormEntity
import com.squareup.moshi.Json
import runtime.toDateString

/** A signature sub-form: the storage key of the uploaded signature image. */
@Keep
data class SignatureDataDTO(
    @Json(name = "Url") val s3Key: String,
) : Data() {

    companion object {
        @JvmStatic
        fun build(capture: CapturedSubFormEntity, s3Key: String): SignatureDataDTO =
            SignatureDataDTO(s3Key).apply {
                // These properties are set after construction, not passed to the constructor. So
                // the data class's equals, hashCode and toString see only s3Key.
                subFormId = capture.subFormId
                order = capture.order
                type = capture.type
                latitude = capture.latitude
                longitude = capture.longitude
                date = capture.dateOfCapture.toDateString()
                repeaterSubGroupId = capture.repeaterSubGroupId
            }
    }
}
