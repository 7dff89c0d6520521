/*
 * Pairs the NextOffset integer with the list of chunks under CatalogoChunk, and neither may be
 * null.
 */
package com.solbeno.data.source.remote.models.catalog

import json.adapters.Json
import json.adapters.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogsDTO(
    @param:Json(name = "NextOffset")
    val offset: Int,

    @param:Json(name = "CatalogoChunk")
    val catalogChunkDTO: List<CatalogChunkDTO>
)
