/*
 * Wraps a captured sub-form's photos for the server; build copies the capture's ids, order,
 * coordinates, remapped type and server-formatted date onto the inherited Data fields.
 */
package com.solbeno.data.source.remote.models.sync.photo

import androidx.annotation.Keep
import com.solbeno.data.source.remote.models.sync.Data
import common.toServerDate
import app.forms3.CapturedSubFormEntity
import json.JsonField

@Keep
data class PhotoDataDTO(
    @JsonField(name = "Fotografias")
    val photos: List<PhotoDetailDataDTO>
) : Data() {
    companion object{
        @JvmStatic
        @JsonField(ignore = true)
        fun build(capture: CapturedSubFormEntity, photos: List<PhotoDetailDataDTO> ) : PhotoDataDTO = PhotoDataDTO(photos).also {
            it.subFormId = capture.subFormId
            it.order = capture.order
            // Types 8 and 11 become 2 and 7; any other type, such as 5, is sent as is.
            it.type = when(capture.type){
                8 -> 2
                11 -> 7
                else -> capture.type
            }
            it.latitude = capture.latitude
            it.longitude = capture.longitude
            it.date = capture.dateOfCapture.toServerDate()
            it.repeaterSubGroupId = capture.repeaterSubGroupId
        }
    }
}
