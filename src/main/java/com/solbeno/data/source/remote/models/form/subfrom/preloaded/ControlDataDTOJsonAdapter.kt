/*
 * Reads and writes ControlDataDTO objects whose four keys are all required and non-null. fromJson
 * collects values into nullable locals while scanning the object and skips unknown keys. It builds
 * the DTO after endObject, so an explicit null fails at once but a missing key fails only at the
 * end. toJson rejects a null value and writes the keys in the same order as options.
 */
package com.solbeno.data.source.remote.models.form.subfrom.preloaded

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ControlDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ControlDataDTO>() {
  /**
   * Positions 0 to 3 here are the branch numbers in fromJson, so reordering one list without the
   * other assigns values to the wrong fields.
   */
  val options: JsonReader.Options = JsonReader.Options.of("Id", "Orden", "ValorDefault", "Editable")

  /**
   * Shared by Id and Orden, both read as primitive ints.
   */
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "id")
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "defaultData")

  val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isEditable")

  override fun fromJson(reader: JsonReader): ControlDataDTO {
    var id: Int? = null
    var order: Int? = null
    var defaultData: String? = null
    var isEditable: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
        1 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "Orden",
            reader)
        2 -> defaultData =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultData",
                "ValorDefault", reader)
        3 -> isEditable =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEditable",
                "Editable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName only consumes the key, so skipValue must follow to consume its value,
          // including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"Id":2,"Orden":1,"Editable":true} with no ValorDefault gets this far and then
    // throws for defaultData.
    return ControlDataDTO(
        id = id ?: throw Util.missingProperty("id", "Id", reader),
        order = order ?: throw Util.missingProperty("order", "Orden", reader),
        defaultData = defaultData ?: throw Util.missingProperty("defaultData", "ValorDefault",
            reader),
        isEditable = isEditable ?: throw Util.missingProperty("isEditable", "Editable", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ControlDataDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    intAdapter.toJson(writer, value.id)
    writer.name("Orden")
    intAdapter.toJson(writer, value.order)
    writer.name("ValorDefault")
    stringAdapter.toJson(writer, value.defaultData)
    writer.name("Editable")
    booleanAdapter.toJson(writer, value.isEditable)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ControlDataDTO)"
}
