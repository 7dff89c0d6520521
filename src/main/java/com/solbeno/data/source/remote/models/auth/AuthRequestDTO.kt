/*
 * Carries the login request fields, each required and non-null. They are sent under the JSON names
 * given by the Json annotations, such as PinOPassword for password and TipoMovil for mobilType.
 */
package com.solbeno.data.source.remote.models.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class AuthRequestDTO(
    @Json(name = "Username")
    val username: String,

    @Json(name = "Alias")
    val alias: String,

    @Json(name = "PinOPassword")
    val password: String,

    @Json(name = "IdUsuario")
    val userId: String,

    @Json(name = "Codigo16Caracteres")
    val installationCode: String,

    @Json(name = "TipoMovil")
    val mobilType: Int,

    @Json(name = "VersionApp")
    val appVersion: String,

    @Json(name = "IdUsuarioCognito")
    val cognitoUserId: String,

    @Json(name = "TipoProveedorIdentidad")
    val provider: String,
)
