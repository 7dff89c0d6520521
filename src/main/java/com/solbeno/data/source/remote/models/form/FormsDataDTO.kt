/*
 * Holds a response with a list of forms and a top-level list of catalogs, both declared non-null.
 */
package com.solbeno.data.source.remote.models.form

import com.solbeno.data.source.remote.models.catalog.CatalogDTO
import json.adapters.Json
import json.adapters.JsonClass

@JsonClass(generateAdapter = true)
data class FormsDataDTO(
    @Json(name = "Formularios")
    val forms: List<FormDTO>,
    @Json(name = "Catalogos")
    val catalogs: List<CatalogDTO>
)
