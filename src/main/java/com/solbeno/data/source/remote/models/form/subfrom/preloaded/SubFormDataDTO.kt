/*
 * One sub-form inside the preloaded data: its Id, default value text, editable flag, IdTipo code
 * and its ControlDataDTO entries under Controles, all of them required.
 */
package com.solbeno.data.source.remote.models.form.subfrom.preloaded

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubFormDataDTO(
    @Json(name = "Id") val subFormId: Long,
    @Json(name = "ValorDefault") val defaultData: String,
    @Json(name = "Editable") val isEditable: Boolean,
    @Json(name = "IdTipo") val type: Int,
    @Json(name = "Controles") val controls: List<ControlDataDTO>
)
