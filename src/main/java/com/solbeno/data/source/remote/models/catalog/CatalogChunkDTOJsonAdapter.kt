/*
 * Reads and writes CatalogChunkDTO as a JSON object keyed Id, Valor, IdPadre and MetaData. The
 * four fields share two String adapters from Moshi. idAdapter serves the required id and metadata,
 * and valueAdapter serves the optional value and parentId. Unknown keys are skipped, and a
 * repeated key overwrites its earlier value.
 */
package com.solbeno.data.source.remote.models.catalog

import json.adapters.JsonAdapter
import json.adapters.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import json.internal.Util
import json.options.Options

class CatalogChunkDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogChunkDTO>() {

    val options: Options = Options.of("Id", "Valor", "IdPadre", "MetaData")

    /**
     * This adapter is shared by id and metadata, and its result is null-checked by hand after each
     * read.
     */
    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This adapter is shared by value and parentId, so either a JSON null or an absent key leaves
     * those fields null without any error.
     */
    val valueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")



    override fun fromJson(reader: JsonReader): CatalogChunkDTO {
        reader.beginObject()
        var id: String? = null
        var value: String? = null
        var parentId: String? = null
        var metadata: String? = null
        // Example: {"Id":"a","Extra":1,"MetaData":"m"} skips Extra and yields CatalogChunkDTO("a",
        // null, null, "m").
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "Id", reader)
                    }
                }
                1 -> value = this.valueAdapter.fromJson(reader)
                2 -> parentId = this.valueAdapter.fromJson(reader)
                3 -> {
                    metadata = this.idAdapter.fromJson(reader)
                    if (metadata == null) {
                        throw Util.unexpectedNull("metadata", "MetaData", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        // A missing Id or MetaData throws missingProperty here. Because id is checked first, an
        // object that lacks both reports Id.
        return CatalogChunkDTO(if (id == null) {
            throw Util.missingProperty("id", "Id", reader)
        } else {
            id
        }, value, parentId, if (metadata == null) {
            throw Util.missingProperty("metadata", "MetaData", reader)
        } else {
            metadata
        })
    }

    override fun toJson(writer: JsonWriter, value: CatalogChunkDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("Valor")
        this.valueAdapter.toJson(writer, value.value)
        writer.name("IdPadre")
        this.valueAdapter.toJson(writer, value.parentId)
        writer.name("MetaData")
        this.idAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 37 is the exact length of GeneratedJsonAdapter(CatalogChunkDTO), which
        // is 20 + 1 + 15 + 1 characters.
        val builder = StringBuilder(37).append("GeneratedJsonAdapter").append('(').append("CatalogChunkDTO").append(')')
        return builder.toString()
    }

}
