/*
 * Holds one reference entry for a service: two numeric ids plus a value and a key string, each
 * mapped by @Json to its JSON key.
 */
package com.solbeno.data.source.remote.models.activities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferencesDTO(
    @Json(name = "IdReferencia") val id: Long,
    @Json(name = "IdServicio") val serviceId: Long,
    @Json(name = "Valor") val value: String,
    @Json(name = "Key") val key: String,
)
