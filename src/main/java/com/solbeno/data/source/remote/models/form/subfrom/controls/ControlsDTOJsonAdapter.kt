/*
 * Converts ControlsDTO to and from JSON using one Moshi adapter per value type, all fetched once
 * at construction. fromJson walks the object a single time and matches each key against options by
 * position. It stores values in nullable locals and builds the DTO only after endObject. Because
 * of this, an explicit null in a required key fails as soon as it is read, while a missing
 * required key fails only at the end. toJson writes the seven keys in a fixed order.
 */
package com.solbeno.data.source.remote.models.form.subfrom.controls

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ControlsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ControlsDTO>() {
  /**
   * The order here must match the when branches in fromJson: selectName returns 0 for Id through 6
   * for IndiceControl, and -1 for any other key.
   */
  val options: JsonReader.Options = JsonReader.Options.of("Id", "Orden", "EsObligatorio", "EsObligatorioBit",
      "Argumentos", "IdSubFormulario", "IndiceControl")

  /**
   * One int adapter serves both Id and Orden, just as the string adapter below serves both
   * EsObligatorioBit and Argumentos.
   */
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "type")

  val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isMandatory")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "isMandatoryBit")

  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "idSubForm")

  /**
   * The boxed Long type lets IndiceControl be null, unlike the primitive long adapter used for
   * IdSubFormulario.
   */
  val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  override fun fromJson(reader: JsonReader): ControlsDTO {
    var type: Int? = null
    var order: Int? = null
    var isMandatory: Boolean? = null
    var isMandatoryBit: String? = null
    var arguments: String? = null
    var idSubForm: Long? = null
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, so the last occurrence wins; for example,
      // Orden 1 followed by Orden 4 gives order 4.
      when (reader.selectName(options)) {
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "Id", reader)
        1 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "Orden", reader)
        2 -> isMandatory =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMandatory",
                "EsObligatorio", reader)
        3 -> isMandatoryBit =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMandatoryBit",
                "EsObligatorioBit", reader)
        4 -> arguments =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arguments", "Argumentos",
                reader)
        5 -> idSubForm =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idSubForm",
                "IdSubFormulario", reader)
        // There is no null check here, so an explicit null and an absent IndiceControl both leave
        // id null.
        6 -> id = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ControlsDTO(
        type = type ?: throw Util.missingProperty("type", "Id", reader),
        order = order ?: throw Util.missingProperty("order", "Orden", reader),
        isMandatory = isMandatory ?: throw Util.missingProperty("isMandatory", "EsObligatorio",
            reader),
        isMandatoryBit = isMandatoryBit ?: throw Util.missingProperty("isMandatoryBit",
            "EsObligatorioBit", reader),
        arguments = arguments ?: throw Util.missingProperty("arguments", "Argumentos", reader),
        idSubForm = idSubForm ?: throw Util.missingProperty("idSubForm", "IdSubFormulario",
            reader),
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value: ControlsDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    intAdapter.toJson(writer, value.type)
    writer.name("Orden")
    intAdapter.toJson(writer, value.order)
    writer.name("EsObligatorio")
    booleanAdapter.toJson(writer, value.isMandatory)
    writer.name("EsObligatorioBit")
    stringAdapter.toJson(writer, value.isMandatoryBit)
    writer.name("Argumentos")
    stringAdapter.toJson(writer, value.arguments)
    writer.name("IdSubFormulario")
    longAdapter.toJson(writer, value.idSubForm)
    writer.name("IndiceControl")
    nullableLongAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ControlsDTO)"
}
