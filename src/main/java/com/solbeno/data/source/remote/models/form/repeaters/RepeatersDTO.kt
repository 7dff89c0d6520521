/*
 * Holds one repeater record read from remote JSON: its id, its form id, a group text, min and max
 * Long bounds, and the ids of the sub-forms it lists, each bound to a Spanish key by @Json.
 */
package com.solbeno.data.source.remote.models.form.repeaters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RepeatersDTO(
    @Json(name = "Id")
    val id: Long,
    @Json(name = "IdFormulario")
    val formId: Long,
    @Json(name = "Grupo")
    val group: String,
    @Json(name = "Minimo")
    val min: Long,
    @Json(name = "Maximo")
    val max: Long,
    @Json(name = "SubFormularios")
    val idsSubForms: List<Long>,
)
