/*
 * Holds the activity list under "Servicios" alongside a list of polyline strings under
 * "Polylineas".
 */
package com.solbeno.data.source.remote.models.activities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityDataDTO(
    @Json(name = "Servicios")
    val activities: List<ActivityDTO>,
    @Json(name = "Polylineas")
    val polylines: List<String>
)
