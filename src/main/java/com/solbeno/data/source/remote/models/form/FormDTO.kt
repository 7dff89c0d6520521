/*
 * Holds one form definition with its subforms, optional repeaters and optional catalogs.
 */
package com.solbeno.data.source.remote.models.form

import com.solbeno.data.source.remote.models.catalog.CatalogDTO
import com.solbeno.data.source.remote.models.form.repeaters.RepeatersDTO
import com.solbeno.data.source.remote.models.form.subfrom.SubFormDTO
import json.adapters.Json
import json.adapters.JsonClass

/**
 * Repetidores declares a default of null, so its adapter must use the defaults constructor when
 * the key is missing. Catalogos has no default and is just null when absent.
 */
@JsonClass(generateAdapter = true)
data class FormDTO(
    @Json(name = "Id")
    val id: Long,
    @Json(name = "Nombre")
    val name: String,
    @Json(name = "Descripcion")
    val description: String,
    @Json(name = "TieneCatalogos")
    val haveCatalogs: Boolean,
    @Json(name = "EnviarPorWifi")
    val sendOverWifi: Boolean,
    @Json(name = "SubFormularios")
    val subForms: List<SubFormDTO>,
    @Json(name = "Repetidores")
    val repeaters: List<RepeatersDTO>? = null,
    @Json(name = "Catalogos")
    val catalogs: List<CatalogDTO>?
)
