/*
 * Converts SubFormDTO to and from a JSON object keyed by the Spanish names in options. fromJson
 * walks the object's keys in any order, routes each one by its index in options to one of seven
 * adapters, and keeps the value in a nullable local. The DTO is assembled only after endObject,
 * and any of the eleven required locals that is still null raises a missing-property error. Nested
 * controls and the watermark are decoded by adapters the Moshi instance supplies, so their rules
 * live there. toJson emits all fourteen keys in a fixed order.
 */
package com.solbeno.data.source.remote.models.form.subfrom

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.solbeno.data.source.remote.models.form.subfrom.controls.ControlsDTO
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO

public class SubFormDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubFormDTO>() {
  /**
   * Positions 0 to 13 here must line up with the when branches in fromJson; reordering without
   * renumbering sends values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Nombre", "Controles",
      "Orden", "IdTipo", "CantidadFotos", "EsObligatorio", "RequiereRevision", "Aspecto",
      "Resolucion", "TodasLasFotos", "TodasLasFotosBit", "EsObligatorioBit", "MarcaDeAgua")

  /**
   * Each adapter is looked up once per adapter instance; the field name passed only labels lookup
   * errors and names just the first property that uses it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val controlsListAdapter: JsonAdapter<List<ControlsDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, ControlsDTO::class.java), emptySet(), "controls")

  /**
   * Shared by four Int properties: order, type, numberOfPhotos and quality.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "order")

  /**
   * Shared by isMandatory, requireReview and requireAllPhotos.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isMandatory")

  /**
   * Kept apart from stringAdapter because its results may be null; it feeds only the two Bit
   * fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "requireAllPhotosBit")

  private val watermarkAdapter: JsonAdapter<WatermarkDTO?> = moshi.adapter(WatermarkDTO::class.java, emptySet(), "watermarkDTO")

  override fun fromJson(reader: JsonReader): SubFormDTO {
    var id: Long? = null
    var name: String? = null
    var controls: List<ControlsDTO>? = null
    var order: Int? = null
    var type: Int? = null
    var numberOfPhotos: Int? = null
    var isMandatory: Boolean? = null
    var requireReview: Boolean? = null
    var aspect: String? = null
    var quality: Int? = null
    var requireAllPhotos: Boolean? = null
    var requireAllPhotosBit: String? = null
    var isMandatoryBit: String? = null
    var watermarkDTO: WatermarkDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the key matched nothing in options and its name is still unread, so
      // that branch must skip both the name and the value before the loop continues. A key seen
      // twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Nombre",
            reader)
        2 -> controls = controlsListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("controls", "Controles", reader)
        3 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "Orden",
            reader)
        4 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "IdTipo",
            reader)
        5 -> numberOfPhotos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfPhotos", "CantidadFotos", reader)
        6 -> isMandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMandatory", "EsObligatorio", reader)
        7 -> requireReview = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requireReview", "RequiereRevision", reader)
        8 -> aspect = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aspect", "Aspecto", reader)
        9 -> quality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality", "Resolucion", reader)
        10 -> requireAllPhotos = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requireAllPhotos", "TodasLasFotos", reader)
        // These three branches accept JSON null, and an absent key leaves the local null too; both
        // cases end as null in the DTO with no error.
        11 -> requireAllPhotosBit = nullableStringAdapter.fromJson(reader)
        12 -> isMandatoryBit = nullableStringAdapter.fromJson(reader)
        13 -> watermarkDTO = watermarkAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input with every required key but no "MarcaDeAgua" yields watermarkDTO = null,
    // while input lacking "Orden" throws an error naming order and Orden.
    return SubFormDTO(
        id = id ?: throw Util.missingProperty("id", "Id", reader),
        name = name ?: throw Util.missingProperty("name", "Nombre", reader),
        controls = controls ?: throw Util.missingProperty("controls", "Controles", reader),
        order = order ?: throw Util.missingProperty("order", "Orden", reader),
        type = type ?: throw Util.missingProperty("type", "IdTipo", reader),
        numberOfPhotos = numberOfPhotos ?: throw Util.missingProperty("numberOfPhotos", "CantidadFotos", reader),
        isMandatory = isMandatory ?: throw Util.missingProperty("isMandatory", "EsObligatorio", reader),
        requireReview = requireReview ?: throw Util.missingProperty("requireReview", "RequiereRevision", reader),
        aspect = aspect ?: throw Util.missingProperty("aspect", "Aspecto", reader),
        quality = quality ?: throw Util.missingProperty("quality", "Resolucion", reader),
        requireAllPhotos = requireAllPhotos ?: throw Util.missingProperty("requireAllPhotos", "TodasLasFotos", reader),
        requireAllPhotosBit = requireAllPhotosBit,
        isMandatoryBit = isMandatoryBit,
        watermarkDTO = watermarkDTO
    )
  }

  /**
   * The nullable properties still get their key written; a null value is handed straight to its
   * adapter and the writer.
   */
  override fun toJson(writer: JsonWriter, value_: SubFormDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value_.id)
    writer.name("Nombre")
    stringAdapter.toJson(writer, value_.name)
    writer.name("Controles")
    controlsListAdapter.toJson(writer, value_.controls)
    writer.name("Orden")
    intAdapter.toJson(writer, value_.order)
    writer.name("IdTipo")
    intAdapter.toJson(writer, value_.type)
    writer.name("CantidadFotos")
    intAdapter.toJson(writer, value_.numberOfPhotos)
    writer.name("EsObligatorio")
    booleanAdapter.toJson(writer, value_.isMandatory)
    writer.name("RequiereRevision")
    booleanAdapter.toJson(writer, value_.requireReview)
    writer.name("Aspecto")
    stringAdapter.toJson(writer, value_.aspect)
    writer.name("Resolucion")
    intAdapter.toJson(writer, value_.quality)
    writer.name("TodasLasFotos")
    booleanAdapter.toJson(writer, value_.requireAllPhotos)
    writer.name("TodasLasFotosBit")
    nullableStringAdapter.toJson(writer, value_.requireAllPhotosBit)
    writer.name("EsObligatorioBit")
    nullableStringAdapter.toJson(writer, value_.isMandatoryBit)
    writer.name("MarcaDeAgua")
    watermarkAdapter.toJson(writer, value_.watermarkDTO)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SubFormDTO)"
}
