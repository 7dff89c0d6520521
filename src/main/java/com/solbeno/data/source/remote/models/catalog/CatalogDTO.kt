/*
 * Holds a catalog header mapped from IdInicioCatalogo, Nombre and InformacionAdicional, where only
 * the last may be null or absent.
 */
package com.solbeno.data.source.remote.models.catalog

import json.adapters.Json
import json.adapters.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogDTO(
    @param:Json(name = "IdInicioCatalogo")
    val id: String,

    @param:Json(name = "Nombre")
    val name: String,

    @param:Json(name = "InformacionAdicional")
    val data: String?
)
