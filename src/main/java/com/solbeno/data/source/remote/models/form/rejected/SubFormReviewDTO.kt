/*
 * Holds six non-null values bound to JSON keys through @Json; recaptureDate stays an unparsed
 * string and the coordinates are Doubles, so every key must be present.
 */
package com.solbeno.data.source.remote.models.form.rejected

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubFormReviewDTO(
    @Json(name = "UrlRechazada") val rejectedURL: String,
    @Json(name = "NuevaUrl") val newURL: String,
    @Json(name = "Descripcion") val description: String,
    @Json(name = "FechaRecaptura") val recaptureDate: String,
    @Json(name = "Latitud") val latitude: Double,
    @Json(name = "Longitud") val longitude: Double,
)
