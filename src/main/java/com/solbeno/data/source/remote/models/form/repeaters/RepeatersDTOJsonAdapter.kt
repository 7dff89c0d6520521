/*
 * Converts RepeatersDTO to and from a JSON object keyed by the Spanish names in options. fromJson
 * reads keys in any order into nullable locals, passing each value to one of three shared
 * adapters, and builds the DTO only after the object closes. toJson writes all six keys in one
 * fixed order through the same adapters.
 */
package com.solbeno.data.source.remote.models.form.repeaters

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class RepeatersDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RepeatersDTO>() {
  /**
   * The index of each name here is what the when branches in fromJson match on, so adding or
   * reordering a name means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "IdFormulario", "Grupo", "Minimo",
      "Maximo", "SubFormularios")

  /**
   * One Long adapter serves id, formId, min and max; the "id" argument only labels lookup errors.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "group")

  /**
   * List elements need the boxed Long type, hence javaObjectType; reading [7, 8] gives a
   * List<Long> holding 7 and 8.
   */
  private val longListAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "idsSubForms")

  override fun fromJson(reader: JsonReader): RepeatersDTO {
    var id: Long? = null
    var formId: Long? = null
    var group: String? = null
    var min: Long? = null
    var max: Long? = null
    var idsSubForms: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 without consuming the name. A key
      // that appears twice overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
        1 -> formId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formId",
            "IdFormulario", reader)
        2 -> group = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group",
            "Grupo", reader)
        3 -> min = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "Minimo",
            reader)
        4 -> max = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "Maximo",
            reader)
        5 -> idsSubForms = longListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idsSubForms",
            "SubFormularios", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required: for input lacking "Maximo", max is still null here and
    // missingProperty raises an error naming both max and Maximo.
    return RepeatersDTO(
        id = id ?: throw Util.missingProperty("id", "Id", reader),
        formId = formId ?: throw Util.missingProperty("formId", "IdFormulario", reader),
        group = group ?: throw Util.missingProperty("group", "Grupo", reader),
        min = min ?: throw Util.missingProperty("min", "Minimo", reader),
        max = max ?: throw Util.missingProperty("max", "Maximo", reader),
        idsSubForms = idsSubForms ?: throw Util.missingProperty("idsSubForms", "SubFormularios",
            reader),
    )
  }

  /**
   * A null DTO is rejected rather than written; the message points callers to nullSafe for
   * nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: RepeatersDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value_.id)
    writer.name("IdFormulario")
    longAdapter.toJson(writer, value_.formId)
    writer.name("Grupo")
    stringAdapter.toJson(writer, value_.group)
    writer.name("Minimo")
    longAdapter.toJson(writer, value_.min)
    writer.name("Maximo")
    longAdapter.toJson(writer, value_.max)
    writer.name("SubFormularios")
    longListAdapter.toJson(writer, value_.idsSubForms)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RepeatersDTO)"
}
