package com.solbeno.data.source.remote.models.form.rejected

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A capture sent for a rejection that had no photo: SubFormReviewDTO's fields plus the ids of the rejection. */
@JsonClass(generateAdapter = false)
data class SubFormReviewRqsDTO(
    @Json(name = "UrlRechazada") val imageUrl: String,
    @Json(name = "GrupoCaptura") val groupCaptureId: String,
    @Json(name = "IdCaptura") val captureId: Long?,
    @Json(name = "IdRechazo") val rejectionId: Long,
    @Json(name = "NuevaUrl") val s3Key: String,
    @Json(name = "Descripcion") val location: String,
    @Json(name = "FechaRecaptura") val submitDate: String,
    @Json(name = "Latitud") val latitude: Double,
    @Json(name = "Longitud") val longitude: Double,
)
