/*
 * Carries one sub-form read from remote JSON: its controls, order, type, photo count, quality,
 * aspect text, required and review flags, and an optional watermark, each bound to a Spanish key
 * by @Json.
 */
package com.solbeno.data.source.remote.models.form.subfrom

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.solbeno.data.source.remote.models.form.subfrom.controls.ControlsDTO
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO

/**
 * Only the two Bit strings and watermarkDTO may be null; every other property must be present for
 * the adapter to build this.
 */
@JsonClass(generateAdapter = true)
public data class SubFormDTO(
    @Json(name = "Id")
    val id: Long,
    @Json(name = "Nombre")
    val name: String,
    @Json(name = "Controles")
    val controls: List<ControlsDTO>,
    @Json(name = "Orden")
    val order: Int,
    @Json(name = "IdTipo")
    val type: Int,
    @Json(name = "CantidadFotos")
    val numberOfPhotos: Int,
    @Json(name = "EsObligatorio")
    val isMandatory: Boolean,
    @Json(name = "RequiereRevision")
    val requireReview: Boolean,
    @Json(name = "Aspecto")
    val aspect: String,
    @Json(name = "Resolucion")
    val quality: Int,
    @Json(name = "TodasLasFotos")
    val requireAllPhotos: Boolean,
    @Json(name = "TodasLasFotosBit")
    val requireAllPhotosBit: String?,
    @Json(name = "EsObligatorioBit")
    val isMandatoryBit: String?,
    @Json(name = "MarcaDeAgua")
    val watermarkDTO: WatermarkDTO?,
)
