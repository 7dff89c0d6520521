/*
 * Preloaded profile read from JSON: its Id, Nombre, IdFormulario, its last modification kept as
 * raw text, and the list of its sub-forms.
 */
package com.solbeno.data.source.remote.models.form.subfrom.preloaded

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreloadedDataDTO(
    @Json(name = "Id") val profileId: Long,
    @Json(name = "Nombre") val name: String,
    @Json(name = "IdFormulario") val formId: Long,
    @Json(name = "FechaUltimaModificacion") val lastUpdate: String,
    @Json(name = "SubFormularios") val subForms: List<SubFormDataDTO>
)
