/*
 * Reads and writes CatalogsDTO as a JSON object with an integer NextOffset and an array
 * CatalogoChunk. The array goes through a List adapter that Moshi builds for CatalogChunkDTO, so
 * each element is parsed by whatever adapter Moshi resolves for that type. An error in any element
 * stops the whole read. Both keys are required and non-null, and unknown keys are skipped.
 */
package com.solbeno.data.source.remote.models.catalog

import json.adapters.JsonAdapter
import json.adapters.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import json.adapters.Types
import json.internal.Util
import json.options.Options

class CatalogsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogsDTO>() {

    val options: Options = Options.of("NextOffset", "CatalogoChunk")

    val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")

    /**
     * The parameterized List<CatalogChunkDTO> type is needed here because List::class.java alone
     * would lose the element type.
     */
    val catalogChunksAdapter: JsonAdapter<List<CatalogChunkDTO>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CatalogChunkDTO::class.java),
        emptySet(), "catalogChunkDTO")



    override fun fromJson(reader: JsonReader): CatalogsDTO {
        reader.beginObject()
        var offset: Int? = null
        var catalogChunks: List<CatalogChunkDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    offset = this.offsetAdapter.fromJson(reader)
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "NextOffset", reader)
                    }
                }
                1 -> {
                    // An empty JSON array is accepted and yields an empty list. Only a null value
                    // or an absent key is refused.
                    catalogChunks = this.catalogChunksAdapter.fromJson(reader)
                    if (catalogChunks == null) {
                        throw Util.unexpectedNull("catalogChunkDTO", "CatalogoChunk", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        // The checks run in field order, so if both keys are absent the error names offset.
        if (offset == null) {
            throw Util.missingProperty("offset", "NextOffset", reader)
        }
        val dto = CatalogsDTO(offset, if (catalogChunks == null) {
            throw Util.missingProperty("catalogChunkDTO", "CatalogoChunk", reader)
        } else {
            catalogChunks
        })
        return dto
    }

    override fun toJson(writer: JsonWriter, value: CatalogsDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("NextOffset")
        this.offsetAdapter.toJson(writer, value.component1())
        writer.name("CatalogoChunk")
        this.catalogChunksAdapter.toJson(writer, value.component2())
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 33 is the exact length of GeneratedJsonAdapter(CatalogsDTO), which is 20
        // + 1 + 11 + 1 characters.
        val builder = StringBuilder(33).append("GeneratedJsonAdapter").append('(').append("CatalogsDTO").append(')')
        return builder.toString()
    }

}
