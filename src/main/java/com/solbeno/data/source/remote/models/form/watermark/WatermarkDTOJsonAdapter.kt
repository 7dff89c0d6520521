/*
 * Maps WatermarkDTO to and from a JSON object keyed "Posicion", "Tamanio", "Texto", "Color",
 * "Opacidad" and "Campos". fromJson gathers each value into a nullable local as the keys arrive in
 * any order, then requires all six before building the DTO. toJson writes the six keys in a fixed
 * order. The adapters come from the supplied Moshi instance at construction, and the nested field
 * list is read element by element by the adapter that Moshi returns for FieldDTO.
 */
package com.solbeno.data.source.remote.models.form.watermark

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WatermarkDTOJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkDTO>() {
    /**
     * The index of each name here is what selectName returns and the when branches below match on,
     * so "Campos" is 5; keep the two in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Posicion", "Tamanio", "Texto",
            "Color",
            "Opacidad",
            "Campos"
        )

    /**
     * This adapter is shared by position, size and opacity, and it is requested for the primitive
     * int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "position")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textColor")
    /**
     * Building a parameterized List<FieldDTO> type makes Moshi return a collection adapter that
     * hands each array element to the FieldDTO adapter.
     */
    private val listAdapter: JsonAdapter<List<FieldDTO>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, FieldDTO::class.java
        ), emptySet(), "fields"
    )

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(WatermarkDTO)") }

    override fun fromJson(reader: JsonReader): WatermarkDTO {
        reader.beginObject()
        var position: Int? = null
        var size: Int? = null
        var textColor: String? = null
        var bgColor: String? = null
        var opacity: Int? = null
        var fields: List<FieldDTO>? = null
        // The loop runs until the object's closing brace, and a duplicated key simply replaces the
        // earlier local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> position = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("position", "Posicion", reader)

                1 -> size = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "size", "Tamanio",
                        reader
                    )

                2 -> textColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "textColor",
                        "Texto", reader
                    )

                3 -> bgColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "bgColor", "Color",
                        reader
                    )

                4 -> opacity = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "opacity", "Opacidad",
                        reader
                    )

                5 -> fields = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "fields", "Campos",
                        reader
                    )

                -1 -> {
                    // An unknown key such as "Extra" in {"Posicion":1,"Extra":true} yields -1;
                    // skipping the name and then the value moves past the whole pair, even a
                    // nested one.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty here, so JSON
        // lacking "Campos" fails even when the other five keys are valid; an empty "Campos" array
        // is accepted.
        return WatermarkDTO(
            position = position ?: throw Util.missingProperty(
                "position",
                "Posicion", reader
            ),
            size = size ?: throw Util.missingProperty("size", "Tamanio", reader),
            textColor = textColor ?: throw Util.missingProperty("textColor", "Texto", reader),
            bgColor = bgColor ?: throw Util.missingProperty("bgColor", "Color", reader),
            opacity = opacity ?: throw Util.missingProperty("opacity", "Opacidad", reader),
            fields = fields ?: throw Util.missingProperty("fields", "Campos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WatermarkDTO?) {
        // Writing a null DTO is refused; output that may be null needs this adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Posicion")
        intAdapter.toJson(writer, value_.position)
        writer.name("Tamanio")
        intAdapter.toJson(writer, value_.size)
        writer.name("Texto")
        stringAdapter.toJson(writer, value_.textColor)
        writer.name("Color")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("Opacidad")
        intAdapter.toJson(writer, value_.opacity)
        writer.name("Campos")
        listAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }
}
