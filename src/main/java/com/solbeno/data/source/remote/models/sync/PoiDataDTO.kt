/*
 * Carries a capture's observations text for sync under the key Observaciones, alongside the
 * inherited Data fields that build copies from a CapturedSubFormEntity.
 */
package com.solbeno.data.source.remote.models.sync

import androidx.annotation.Keep
import com.squareup.moshi.Json
import app.forms3.CapturedSubFormEntity
import runtime.toDateString

@Keep
data class PoiDataDTO(

	@Json(name = "Observaciones") val observations: String

) : Data() {


	companion object {

		@JvmStatic
		@Json(ignore = true)
		fun build(capture: CapturedSubFormEntity, observations: String): PoiDataDTO {
			return PoiDataDTO(
				observations = observations
			).apply {
				// Base fields are set in apply because Data declares them as vars outside the
				// constructor; the capture date is turned into text by toDateString.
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

}
