/*
 * Reads and writes FolioDTO as a JSON object, delegating the nested InfoServicio object to the
 * Moshi adapter for ActivityInfoDTO. fromJson fills nullable locals key by key, and after
 * endObject it requires the four scalar fields and leaves serviceInfo optional. toJson emits all
 * five keys in options order.
 */
package com.solbeno.data.source.remote.models.folios

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import util.Util

class FolioDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FolioDTO>() {

    /**
     * Positions 0 to 4 map to the when branches below, so reordering this list without the
     * branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Folio", "IdFormulario", "Formulario", "FechaSincronizacion", "InfoServicio")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "folio")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "idForm")

    private val activityInfoAdapter: JsonAdapter<ActivityInfoDTO> = moshi.adapter(ActivityInfoDTO::class.java, emptySet(), "serviceInfo")

    override fun fromJson(reader: JsonReader): FolioDTO {
        reader.beginObject()
        var folio: String? = null
        var idForm: Int? = null
        var formName: String? = null
        var dateSync: String? = null
        var serviceInfo: ActivityInfoDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped; selectName leaves the name unread on -1, so the
                    // name is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> folio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folio", "Folio", reader)

                1 -> idForm = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idForm", "IdFormulario", reader)

                2 -> formName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formName", "Formulario", reader)

                3 -> dateSync = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateSync", "FechaSincronizacion", reader)

                // Unlike the other branches, a null result is kept, so a null InfoServicio and an
                // absent one both end up as null.
                4 -> serviceInfo = activityInfoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked in declaration order, so an object missing both Folio and
        // Formulario reports Folio.
        return FolioDTO(
            folio = folio ?: throw Util.missingProperty("folio", "Folio", reader),
            idForm = idForm ?: throw Util.missingProperty("idForm", "IdFormulario", reader),
            formName = formName ?: throw Util.missingProperty("formName", "Formulario", reader),
            dateSync = dateSync ?: throw Util.missingProperty("dateSync", "FechaSincronizacion", reader),
            serviceInfo = serviceInfo
        )
    }

    override fun toJson(writer: JsonWriter, value_: FolioDTO?) {
        if (value_ == null) {
            // toJson does not accept null itself, so callers that need null output must use a
            // null-safe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Folio")
        stringAdapter.toJson(writer, value_.folio)
        writer.name("IdFormulario")
        intAdapter.toJson(writer, value_.idForm)
        writer.name("Formulario")
        stringAdapter.toJson(writer, value_.formName)
        writer.name("FechaSincronizacion")
        stringAdapter.toJson(writer, value_.dateSync)
        writer.name("InfoServicio")
        activityInfoAdapter.toJson(writer, value_.serviceInfo)
        writer.endObject()
    }

    /**
     * Capacity 30 is the exact result length: 21 for the prefix, 8 for FolioDTO and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("FolioDTO")
        append(')')
    }
}
