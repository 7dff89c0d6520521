/*
 * Sync status record of one form capture: folio, start and end dates, device, form and group ids,
 * and a nested Coordinate, all non-null.
 */
package com.solbeno.data.source.remote.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormSyncStatusDTO(

	@Json(name = "folio") val folio: String,

	@Json(name = "fechaInicial") val startDate: String,

	@Json(name = "idMovil") val deviceId: Long,

	@Json(name = "idFormulario") val formId: Long,

	@Json(name = "idGrupo") val captureId: String,

	@Json(name = "fechaFinal") val endDate: String,

	@Json(name = "coordenada") val coordinate: Coordinate

)
