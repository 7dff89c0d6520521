package com.solbeno.data.source.remote.models.sync.multicode

import androidx.annotation.Keep
import com.squareup.moshi.Json

/** One scanned code of a multi-codes sub-form and where it was read. */
@Keep
data class CodeDataDTO(
    @Json(name = "Codigo") val pkCode: String,
    @Json(name = "Tipo") val codeType: String,
    @Json(name = "Latitud") val latitude: Double,
    @Json(name = "Longitud") val longitude: Double,
)
