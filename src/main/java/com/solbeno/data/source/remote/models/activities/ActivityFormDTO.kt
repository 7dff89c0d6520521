/*
 * Describes one form: its own id, the owning activity's id, a display name, and an optional
 * profile id.
 */
package com.solbeno.data.source.remote.models.activities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * profileId is the only nullable property here and defaults to null when the constructor omits it.
 */
@JsonClass(generateAdapter = true)
data class ActivityFormDTO(
    @Json(name = "Id")
    val id: Long,
    @Json(name = "IdServicio")
    val activityId: Long,
    @Json(name = "Nombre")
    val name: String,
    @Json(name = "IdPerfil")
    val profileId: Long? = null
)
