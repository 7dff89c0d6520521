/*
 * Converts ActivityInfoDTO to and from a JSON object. fromJson collects each known key into a
 * nullable local and builds the DTO only after the object closes, and toJson writes the three keys
 * back in a fixed order. The options table, the when branches and the writer calls must stay
 * aligned on the same key order.
 */
package com.solbeno.data.source.remote.models.folios

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import util.Util

class ActivityInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityInfoDTO>() {

    /**
     * selectName returns positions in this list, so 0 is Id, 1 is Titulo and 2 is IdExterno.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Id", "Titulo", "IdExterno")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ActivityInfoDTO {
        reader.beginObject()
        var id: Int? = null
        var title: String? = null
        var externalId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key yields -1 without consuming the name, so skipName must come
                    // before skipValue; a repeated key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws at once, while an absent key is only caught after
                // endObject by missingProperty.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)

                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "Titulo", reader)

                2 -> externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId", "IdExterno", reader)
            }
        }
        reader.endObject()
        return ActivityInfoDTO(
            id = id ?: throw Util.missingProperty("id", "Id", reader),
            title = title ?: throw Util.missingProperty("title", "Titulo", reader),
            externalId = externalId ?: throw Util.missingProperty("externalId", "IdExterno", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActivityInfoDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        intAdapter.toJson(writer, value_.id)
        writer.name("Titulo")
        stringAdapter.toJson(writer, value_.title)
        writer.name("IdExterno")
        stringAdapter.toJson(writer, value_.externalId)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact result length: 21 for the prefix, 15 for ActivityInfoDTO and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("ActivityInfoDTO")
        append(')')
    }
}
