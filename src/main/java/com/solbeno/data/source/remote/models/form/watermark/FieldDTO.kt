package com.solbeno.data.source.remote.models.form.watermark

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Representa cada campo de una marca de agua en formato del servidor (API).
 *
 * @property id identificador
 * @property order orden del campo dentro de la lista
 * @property value valor del campo
 * @property type tipo del campo
 * Anotaciones @Json mapean los nombres de campo en JSON a los nombres usados en Kotlin.
 */
@JsonClass(generateAdapter = true)
data class FieldDTO(
    @Json(name = "id") val id: Long,
    @Json(name = "orden") val order: Int,
    @Json(name = "valor") val value: String,
    @Json(name = "tipo") val type: String
)
