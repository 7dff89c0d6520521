/*
 * Holds one catalog chunk entry read from the JSON keys Id, Valor, IdPadre and MetaData, where
 * only Valor and IdPadre may be null.
 */
package com.solbeno.data.source.remote.models.catalog

import json.adapters.Json
import json.adapters.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogChunkDTO(
    @param:Json(name = "Id")
    val id: String,

    @param:Json(name = "Valor")
    val value: String?,

    @param:Json(name = "IdPadre")
    val parentId: String?,

    @param:Json(name = "MetaData")
    val metadata: String
)
