/*
 * Holds an activity status report: the activity and form ids, device, external id, group, company,
 * a numeric status and a date string. Every property is required, and @Json maps each one to its
 * JSON key.
 */
package com.solbeno.data.source.remote.models.activities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityStatusDTO(
    @Json(name = "idServicio")
    val activityId: Long,
    @Json(name = "idsFormularios")
    val formIds: List<Long>,
    @Json(name = "idMovil")
    val deviceId: Long,
    @Json(name = "idExterno")
    val externalId: String,
    @Json(name = "grupo")
    val group: String,
    @Json(name = "idEmpresa")
    val companyId: Long,
    @Json(name = "estatus")
    val status: Int,
    @Json(name = "fecha")
    val date: String,
)
