/*
 * Holds the parsed reply to an account lookup: whether the code exists, the device and company
 * ids, and an optional alias.
 */
package com.solbeno.data.source.remote.models.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountDataResponseDTO(
    @Json(name = "ExisteCodigo")
    val exists: Boolean,

    @Json(name = "IdMovil")
    val deviceId: Long,

    @Json(name = "IdEmpresa")
    val companyId: Long,

    @Json(name = "Alias")
    val alias: String?,
)
