package com.solbeno.data.source.remote.models.form.subfrom.preloaded

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapter generado para [SubFormDataDTO].
 *
 * Este adaptador permite la serialización y deserialización de objetos SubFormDataDTO
 * hacia y desde JSON utilizando JsonReader y JsonWriter.
 *
 * A continuación se describe cada campo y su nombre en JSON:
 *
 * Campos numéricos:
 * - subFormId (`Long`) → asociado con "Id", identificador del subformulario.
 * - type (`Int`)       → asociado con "IdTipo".
 *
 * Campos de texto (`String`):
 * - defaultData    → asociado con "ValorDefault", valor por defecto.
 *
 * Campos booleanos (`Boolean`):
 * - isEditable     → asociado con "Editable", indica si es editable.
 *
 * Listas (`List<ControlDataDTO>`):
 * - controls       → asociado con "Controles".
 *
 * Los campos ausentes o nulos en el JSON provocan una excepción al leer.
 */
class SubFormDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SubFormDataDTO>() {
    /**
     * selectName returns the index of a name in this order. The when branches 0 to 4 must stay
     * aligned with it if a name is added or moved.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Id", "ValorDefault", "Editable", "IdTipo", "Controles")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "subFormId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "defaultData")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isEditable")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")
    private val listAdapter: JsonAdapter<List<ControlDataDTO>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ControlDataDTO::class.java), emptySet(), "controls")

    /**
     * The capacity of 36 is the exact text length: 21 for "GeneratedJsonAdapter(", 14 for
     * "SubFormDataDTO" and 1 for ")".
     */
    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(SubFormDataDTO)") }

    override fun fromJson(reader: JsonReader): SubFormDataDTO {
        reader.beginObject()
        var subFormId: Long? = null
        var defaultData: String? = null
        var isEditable: Boolean? = null
        var type: Int? = null
        var controls: List<ControlDataDTO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null fails right here. A key that never appears fails
                // only after the object closes. A repeated key keeps its last value.
                0 -> subFormId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subFormId", "Id", reader)
                1 -> defaultData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultData", "ValorDefault", reader)
                2 -> isEditable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEditable", "Editable", reader)
                3 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "IdTipo", reader)
                // An empty array is accepted. Only null or an absent key is rejected.
                4 -> controls = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("controls", "Controles", reader)
                -1 -> {
                    // An unknown name must be consumed together with its value. Skipping only the
                    // name would leave the value to be read as the next key.
                    reader.skipName()
                    reader.skipValue()
                } // <- Importante para manejar campos desconocidos
            }
        }

        reader.endObject()
        return SubFormDataDTO(
            subFormId = subFormId ?: throw Util.missingProperty("subFormId", "Id", reader),
            defaultData = defaultData ?: throw Util.missingProperty("defaultData", "ValorDefault", reader),
            isEditable = isEditable ?: throw Util.missingProperty("isEditable", "Editable", reader),
            type = type ?: throw Util.missingProperty("type", "IdTipo", reader),
            controls = controls ?: throw Util.missingProperty("controls", "Controles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubFormDataDTO?) {
        // To write nullable values, this adapter must be wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        longAdapter.toJson(writer, value_.subFormId)
        writer.name("ValorDefault")
        stringAdapter.toJson(writer, value_.defaultData)
        writer.name("Editable")
        booleanAdapter.toJson(writer, value_.isEditable)
        writer.name("IdTipo")
        intAdapter.toJson(writer, value_.type)
        writer.name("Controles")
        listAdapter.toJson(writer, value_.controls)
        writer.endObject()
    }
}
