package com.solbeno.data.source.remote.models.sync.basic

import androidx.annotation.Keep
import com.squareup.moshi.Json

/** One answered control of a basic-controls sub-form. */
@Keep
data class BasicControlDataDTO(
    @Json(name = "IdGrupo") val groupId: Int,
    @Json(name = "IdControl") val controlId: Int,
    @Json(name = "Dato") val data: String,
)
