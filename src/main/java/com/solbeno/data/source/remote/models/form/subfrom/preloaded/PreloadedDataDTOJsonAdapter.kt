/*
 * Reads and writes PreloadedDataDTO JSON, where all five keys are required and none may be null.
 * The nested SubFormularios array is handed to a List adapter obtained from Moshi, which resolves
 * its own adapter for SubFormDataDTO elements, so one call parses the whole tree. Values are held
 * in nullable locals during the scan and checked only after endObject.
 */
package com.solbeno.data.source.remote.models.form.subfrom.preloaded

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PreloadedDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PreloadedDataDTO>() {
  /**
   * This order fixes the indices 0 to 4 used by the when in fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("Id", "Nombre", "IdFormulario", "FechaUltimaModificacion",
      "SubFormularios")

  /**
   * Used for both Id and IdFormulario, which are read as primitive longs, so a null in either key
   * fails.
   */
  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "profileId")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Built from a parameterized List type so that the element type SubFormDataDTO is known at
   * runtime despite erasure.
   */
  val listAdapter: JsonAdapter<List<SubFormDataDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubFormDataDTO::class.java),
      emptySet(), "subForms")

  override fun fromJson(reader: JsonReader): PreloadedDataDTO {
    var profileId: Long? = null
    var name: String? = null
    var formId: Long? = null
    var lastUpdate: String? = null
    var subForms: List<SubFormDataDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> profileId =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileId", "Id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Nombre",
            reader)
        2 -> formId =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formId", "IdFormulario",
                reader)
        3 -> lastUpdate =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdate",
                "FechaUltimaModificacion", reader)
        // An empty array is accepted and gives an empty list; only a null array is rejected here.
        4 -> subForms =
            listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subForms",
                "SubFormularios", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // lastUpdate stays as text, since this adapter does no date parsing.
    return PreloadedDataDTO(
        profileId = profileId ?: throw Util.missingProperty("profileId", "Id", reader),
        name = name ?: throw Util.missingProperty("name", "Nombre", reader),
        formId = formId ?: throw Util.missingProperty("formId", "IdFormulario", reader),
        lastUpdate = lastUpdate ?: throw Util.missingProperty("lastUpdate",
            "FechaUltimaModificacion", reader),
        subForms = subForms ?: throw Util.missingProperty("subForms", "SubFormularios", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PreloadedDataDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value.profileId)
    writer.name("Nombre")
    stringAdapter.toJson(writer, value.name)
    writer.name("IdFormulario")
    longAdapter.toJson(writer, value.formId)
    writer.name("FechaUltimaModificacion")
    stringAdapter.toJson(writer, value.lastUpdate)
    writer.name("SubFormularios")
    // Writes the sub-forms as a JSON array in list order.
    listAdapter.toJson(writer, value.subForms)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PreloadedDataDTO)"
}
