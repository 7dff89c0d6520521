/*
 * Reads and writes CatalogDTO as a JSON object keyed IdInicioCatalogo, Nombre and
 * InformacionAdicional. idAdapter serves both required String fields, id and name, while
 * dataAdapter handles the optional data field. fromJson tolerates any key order and skips unknown
 * keys. toJson always emits all three keys.
 */
package com.solbeno.data.source.remote.models.catalog

import json.adapters.JsonAdapter
import json.adapters.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import json.internal.Util
import json.options.Options

class CatalogDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogDTO>() {

    /**
     * The indices 0 to 2 that selectName returns follow this key order.
     */
    val options: Options = Options.of("IdInicioCatalogo", "Nombre", "InformacionAdicional")

    /**
     * This adapter is shared by id and name, and both reject a null result.
     */
    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    val dataAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "data")



    override fun fromJson(reader: JsonReader): CatalogDTO {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var data: String? = null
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
                        throw Util.unexpectedNull("id", "IdInicioCatalogo", reader)
                    }
                }
                // Nombre is read through the same adapter as the id, and a JSON null for it is
                // rejected just as a null id is.
                1 -> {
                    name = this.idAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "Nombre", reader)
                    }
                }
                // There is no null check here, so both a null value and an absent key leave data
                // null.
                2 -> data = this.dataAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()
        // Example: {"IdInicioCatalogo":"7","Nombre":"X"} gives CatalogDTO("7", "X", null).
        // Dropping Nombre instead throws missingProperty for name.
        return CatalogDTO(if (id == null) {
            throw Util.missingProperty("id", "IdInicioCatalogo", reader)
        } else {
            id
        }, if (name == null) {
            throw Util.missingProperty("name", "Nombre", reader)
        } else {
            name
        }, data)
    }

    override fun toJson(writer: JsonWriter, value: CatalogDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("IdInicioCatalogo")
        this.idAdapter.toJson(writer, value.id)
        writer.name("Nombre")
        this.idAdapter.toJson(writer, value.name)
        writer.name("InformacionAdicional")
        this.dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 32 equals the length of GeneratedJsonAdapter(CatalogDTO), which is 20 +
        // 1 + 10 + 1 characters.
        val builder = StringBuilder(32).append("GeneratedJsonAdapter").append('(').append("CatalogDTO").append(')')
        return builder.toString()
    }

}
