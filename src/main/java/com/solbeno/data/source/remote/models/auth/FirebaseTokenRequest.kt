/*
 * Pairs a device id with a token string, serialized under the JSON keys IdMovil and Token.
 */
package com.solbeno.data.source.remote.models.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseTokenRequest(
    @Json(name = "IdMovil")
    val deviceId: Long,

    @Json(name = "Token")
    val token: String,
)
