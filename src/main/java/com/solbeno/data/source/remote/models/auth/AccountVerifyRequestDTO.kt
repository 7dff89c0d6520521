/*
 * Wraps the single code sent for account verification under the JSON key Codigo.
 */
package com.solbeno.data.source.remote.models.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountVerifyRequestDTO(
    @Json(name = "Codigo")
    val userId: String,
)
