/*
 * Converts FieldDTO to and from a JSON object keyed "id", "orden", "valor" and "tipo". fromJson
 * reads the keys in any order into nullable locals and builds the DTO only after the object
 * closes. The adapters from the supplied Moshi instance are fetched once at construction and
 * reused by both directions.
 */
package com.solbeno.data.source.remote.models.form.watermark

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FieldDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FieldDTO>() {
    /**
     * The position of each key here is the index that selectName returns and the when branches in
     * fromJson match on, from "id" at 0 to "tipo" at 3, so reordering or adding a key means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "orden", "valor", "tipo")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "order")
    /**
     * A single string adapter serves both value and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(FieldDTO)") }

    override fun fromJson(reader: JsonReader): FieldDTO {
        reader.beginObject()
        var id: Long? = null
        var order: Int? = null
        var value: String? = null
        var type: String? = null
        // A repeated key overwrites its earlier value, so the last one wins; an explicit JSON null
        // throws at once, while an absent key is only detected after the loop.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> order = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "order", "orden",
                        reader
                    )

                2 -> value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "value__",
                        "valor", reader
                    )

                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "tipo", reader)
                -1 -> {
                    // Keys outside options yield -1, such as "extra" in {"id":5,"extra":1}; the
                    // name and then its value must both be skipped so the reader lands on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FieldDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            order = order ?: throw Util.missingProperty("order", "orden", reader),
            value = value ?: throw Util.missingProperty("value__", "valor", reader),
            type = type ?: throw Util.missingProperty("type", "tipo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FieldDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("orden")
        intAdapter.toJson(writer, value_.order)
        writer.name("valor")
        stringAdapter.toJson(writer, value_.value)
        writer.name("tipo")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
