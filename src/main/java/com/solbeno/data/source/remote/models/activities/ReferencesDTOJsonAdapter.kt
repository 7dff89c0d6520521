/*
 * Maps ReferencesDTO to and from a JSON object with the keys IdReferencia, IdServicio, Valor and
 * Key, all of them required. fromJson collects the values in nullable locals and skips
 * unrecognized keys. After endObject it throws if any key is missing. toJson writes the four keys
 * in the same order, with one Long adapter covering id and serviceId and one String adapter
 * covering value and key.
 */
package com.solbeno.data.source.remote.models.activities

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReferencesDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReferencesDTO>() {
    /**
     * Positions 0–3 are the selectName results handled by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "IdReferencia", "IdServicio", "Valor", "Key",
    )
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): ReferencesDTO {
        var id: Long? = null
        var serviceId: Long? = null
        var value: String? = null
        var key: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value. A JSON null for any field throws before the
            // object ends.
            when (reader.selectName(options)) {
                0 ->
                    id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "IdReferencia", reader)

                1 ->
                    serviceId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "serviceId", "IdServicio", reader)

                2 ->
                    value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "value__", "Valor", reader)

                3 ->
                    key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "key", "Key", reader)

                -1 -> {
                    // Unrecognized keys and their values are consumed here, so extra fields in the
                    // payload do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The missing-key checks run in parameter order, so an absent id is reported before
        // serviceId, value or key.
        val result = ReferencesDTO(
            id = id ?: throw Util.missingProperty("id", "IdReferencia", reader),
            serviceId = serviceId ?: throw Util.missingProperty(
                "serviceId", "IdServicio", reader),
            value = value ?: throw Util.missingProperty(
                "value__", "Valor", reader),
            key = key ?: throw Util.missingProperty(
                "key", "Key", reader),
        )
        return result
    }

    /**
     * A null value throws instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ReferencesDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("IdReferencia")
        longAdapter.toJson(writer, value.id)

        writer.name("IdServicio")
        longAdapter.toJson(writer, value.serviceId)

        writer.name("Valor")
        stringAdapter.toJson(writer, value.value)

        writer.name("Key")
        stringAdapter.toJson(writer, value.key)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReferencesDTO)"
    }
}
