/*
 * Holds one preloaded control value from JSON: its Id, Orden, default value text and editable
 * flag, all of them required.
 */
package com.solbeno.data.source.remote.models.form.subfrom.preloaded

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlDataDTO(
    @Json(name = "Id") val id: Int,
    @Json(name = "Orden") val order: Int,
    @Json(name = "ValorDefault") val defaultData: String,
    @Json(name = "Editable") val isEditable: Boolean
)
