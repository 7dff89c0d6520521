package com.solbeno.data.source.remote.models.form.watermark

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Representa datos de una marca de agua (modelo de la API).
 * Usado para parsing con Moshi.
 *
 * Nota: La anotación `@Json(name = ...)` mapea nombres JSON a los campos Kotlin.
 *
 * @property position posición numérica
 * @property size tamaño
 * @property textColor color del texto
 * @property bgColor color de fondo
 * @property opacity opacidad
 * @property fields lista de campos que forman la marca de agua
 */
@JsonClass(generateAdapter = true)
data class WatermarkDTO(
    @Json(name = "Posicion") val position: Int,
    @Json(name = "Tamanio") val size: Int,
    @Json(name = "Texto") val textColor: String,
    @Json(name = "Color") val bgColor: String,
    @Json(name = "Opacidad") val opacity: Int,
    @Json(name = "Campos") val fields: List<FieldDTO>
)
