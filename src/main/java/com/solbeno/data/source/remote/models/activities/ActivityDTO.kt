/*
 * Maps one activity JSON object, whose keys are Spanish names bound through @Json, onto Kotlin
 * properties. Every property is non-null, so parsing fails if any key is missing. Both dates stay
 * raw strings and are never parsed here.
 */
package com.solbeno.data.source.remote.models.activities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi look up a class named ActivityDTOJsonAdapter instead of
 * reflecting over these properties, so that adapter must track every rename or new field here.
 */
@JsonClass(generateAdapter = true)
data class ActivityDTO(
    @Json(name = "IdServicio")
    val id: Long,
    @Json(name = "FechaAsignacion")
    val assignedDate: String,
    @Json(name = "Grupo")
    val group: Long,
    @Json(name = "Longitud")
    val longitude: Double,
    @Json(name = "Latitud")
    val latitude: Double,
    @Json(name = "IdFormulario")
    val formsIds: List<Long>,
    @Json(name = "Tags")
    val tags: List<String>,
    @Json(name = "Formularios")
    val forms: List<ActivityFormDTO>,
    @Json(name = "Referencias")
    val references: List<ReferencesDTO>,
    @Json(name = "FechaCreacion")
    val creationDate: String,
    @Json(name = "Orden")
    val order: Long,
    @Json(name = "EstatusActividad")
    val activityStatus: Long,
    @Json(name = "IdDispositivo")
    val deviceId: Long,
    @Json(name = "Direccion")
    val address: String,
    @Json(name = "IdInterno")
    val internalId: String,
    @Json(name = "Descripcion")
    val description: String,
    @Json(name = "Titulo")
    val name: String
)
