/*
 * Holds one entry of a rejection list, binding each JSON key through @Json to a differently named
 * property.
 */
package com.solbeno.data.source.remote.models.form.rejected

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO

/**
 * Only registered, captureId and watermark are nullable; every other property, including the Long
 * rejectionId, has to be present for the generated adapter to build an instance.
 */
@JsonClass(generateAdapter = true)
data class RejectedUrlsDTO(
    @Json(name = "MotivoRechazo") val reasonForRejection: String,
    @Json(name = "UrlFotoRechazada") val rejectedPhotoURL: String,
    @Json(name = "FolioEvidence") val folio: String,
    @Json(name = "NombreFormulario") val formNAme: String,
    @Json(name = "NombreSubFormulario") val subFormName: String,
    @Json(name = "Registrado") val registered: Boolean?,
    @Json(name = "TipoDocumento") val docType: String,
    @Json(name = "TipoSubformulario") val subFormType: String,
    @Json(name = "GrupoCaptura") val groupCaptureId: String,
    @Json(name = "IdRechazo") val rejectionId: Long,
    @Json(name = "IdCaptura") val captureId: Long?,
    @Json(name = "MarcaDeAgua") val watermark: WatermarkDTO?,
)
