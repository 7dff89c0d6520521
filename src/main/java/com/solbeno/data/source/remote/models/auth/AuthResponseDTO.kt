/*
 * Holds the login reply: company and mobile ids as longs and an integer lock code, all required.
 */
package com.solbeno.data.source.remote.models.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponseDTO(
    @Json(name = "IdEmpresa")
    val companyId: Long,

    @Json(name = "IdMovil")
    val mobilId: Long,

    @Json(name = "CodigoDeBloqueo")
    val lockCode: Int,
)
