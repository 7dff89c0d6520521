/*
 * Holds one activity entry from the remote JSON, keyed Id, Titulo and IdExterno, with all three
 * fields non-null.
 */
package com.solbeno.data.source.remote.models.folios

import json.adapters.Json
import json.adapters.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityInfoDTO(
    @Json(name = "Id")
    val id: Int,
    @Json(name = "Titulo")
    val title: String,
    @Json(name = "IdExterno")
    val externalId: String,
)
