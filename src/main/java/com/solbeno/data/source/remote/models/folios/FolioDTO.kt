/*
 * Holds one folio record from the remote JSON; the four scalar fields are non-null, while
 * InfoServicio nests an optional ActivityInfoDTO.
 */
package com.solbeno.data.source.remote.models.folios

import json.adapters.Json
import json.adapters.JsonClass

@JsonClass(generateAdapter = true)
data class FolioDTO(
    @Json(name = "Folio")
    val folio: String,
    @Json(name = "IdFormulario")
    val idForm: Int,
    @Json(name = "Formulario")
    val formName: String,
    @Json(name = "FechaSincronizacion")
    val dateSync: String,
    @Json(name = "InfoServicio")
    val serviceInfo: ActivityInfoDTO?,
)
