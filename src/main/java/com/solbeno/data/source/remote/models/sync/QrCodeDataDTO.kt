/*
 * Same shape as BarCodeDataDTO, but it sends the code under CodigoQr instead of CodigoBarras, with
 * its format as Tipo, the s3Key as Url and the inherited Data fields.
 */
package com.solbeno.data.source.remote.models.sync

import androidx.annotation.Keep
import com.squareup.moshi.Json
import entities2.CodesEntity
import app.forms3.CapturedSubFormEntity
import runtime.toDateString

@Keep
data class QrCodeDataDTO(

	@Json(name = "CodigoQr") val barcode: String,

	@Json(name = "Tipo") val codeType: String,

	@Json(name = "Url") val s3Key: String

) : Data() {

	companion object {

		@JvmStatic
		@Json(ignore = true)
		fun build(capture: CapturedSubFormEntity, code: CodesEntity, s3Key: String): QrCodeDataDTO {
			return QrCodeDataDTO(
				barcode = code.code,
				codeType = code.format,
				s3Key = s3Key
			).apply {
				// Copying goes field by field, so any field added to Data must also be set here
				// and in the other build methods, or it keeps its default.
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
