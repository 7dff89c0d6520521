/*
 * Converts between FormsDataDTO and a JSON object keyed Formularios and Catalogos, handing each
 * list to an adapter obtained once from the supplied Moshi instance. fromJson reads the keys in
 * whatever order they arrive, stores them in nullable locals, and builds the DTO only after
 * endObject, so both keys must be present with non-null values. toJson refuses a null DTO and
 * writes the two keys in a fixed order.
 */
package com.solbeno.data.source.remote.models.form

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.solbeno.data.source.remote.models.catalog.CatalogDTO

internal class FormsDataDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormsDataDTO>() {
    /**
     * selectName returns the position of a name in this list, so the order here must match the 0
     * and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Formularios", "Catalogos")

    private val formsAdapter: JsonAdapter<List<FormDTO>> =
        moshi.adapter<List<FormDTO>>(
            Types.newParameterizedType(List::class.java, FormDTO::class.java),
            emptySet<Annotation>(), "forms",
        )

    /**
     * Only the list itself must be non-null; its elements are read as nullable, and a null entry
     * inside Catalogos is dropped when the DTO is built.
     */
    private val catalogsAdapter: JsonAdapter<List<CatalogDTO?>> =
        moshi.adapter<List<CatalogDTO?>>(
            Types.newParameterizedType(List::class.java, CatalogDTO::class.java),
            emptySet<Annotation>(), "catalogs",
        )

    override fun fromJson(reader: JsonReader): FormsDataDTO {
        var forms: List<FormDTO>? = null
        var catalogs: List<CatalogDTO?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one; an explicit JSON
                // null for either list throws instead of being stored.
                0 -> forms = formsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "forms",
                    "Formularios",
                    reader,
                )
                1 -> catalogs = catalogsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "catalogs",
                        "Catalogos",
                        reader,
                    )
                -1 -> {
                    // selectName returns -1 without consuming an unrecognised name, so the name
                    // and then its value are skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared reaches this point as null and raises a missing-property
        // error, which is separate from the unexpected-null errors thrown inside the loop.
        return FormsDataDTO(
            forms = forms ?: throw Util.missingProperty("forms", "Formularios", reader),
            catalogs = catalogs?.filterNotNull() ?: throw Util.missingProperty("catalogs", "Catalogos", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FormsDataDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Formularios")
        formsAdapter.toJson(writer, value_.forms)
        writer.name("Catalogos")
        catalogsAdapter.toJson(writer, value_.catalogs)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 is the exact output length: the 21-character prefix, 12 characters of
        // FormsDataDTO and the closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append(
                "FormsDataDTO",
            ).append(')')
        }
    }
}
