/*
 * Describes one form control as read from JSON, mapping each Spanish key to a Kotlin property;
 * only IndiceControl, stored as id, may be absent or null.
 */
package com.solbeno.data.source.remote.models.form.subfrom.controls

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlsDTO(
    @Json(name = "Id") val type: Int,
    @Json(name = "Orden") val order: Int,
    @Json(name = "EsObligatorio") val isMandatory: Boolean,
    @Json(name = "EsObligatorioBit") val isMandatoryBit: String,
    @Json(name = "Argumentos") val arguments: String,
    @Json(name = "IdSubFormulario") val idSubForm: Long,
    @Json(name = "IndiceControl") val id: Long?
)
