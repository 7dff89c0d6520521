/*
 * Reads and writes FormSyncStatusDTO as a JSON object of seven required keys, reusing one adapter
 * each for strings, primitive longs and Coordinate. fromJson gathers values into nullable locals
 * in any key order and constructs the DTO only once the object is closed, while toJson writes the
 * keys in the fixed order of options.
 */
package com.solbeno.data.source.remote.models.sync

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormSyncStatusDTOJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FormSyncStatusDTO>() {

	/**
	 * Positions here are the branch numbers in fromJson, so adding or reordering a key means
	 * changing both lists.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"folio",
		"fechaInicial",
		"idMovil",
		"idFormulario",
		"idGrupo",
		"fechaFinal",
		"coordenada"
	)

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "folio")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "deviceId")

	/**
	 * Resolved from moshi once and used for the nested coordenada object in both directions.
	 */
	private val coordinateAdapter: JsonAdapter<Coordinate> = moshi.adapter(Coordinate::class.java, emptySet(), "coordinate")

	override fun fromJson(reader: JsonReader): FormSyncStatusDTO {
		var folio: String? = null
		var startDate: String? = null
		var deviceId: Long? = null
		var formId: Long? = null
		var captureId: String? = null
		var endDate: String? = null
		var coordinate: Coordinate? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Unknown keys come back as -1 and are skipped with their values; a JSON null for a
			// known key, such as "idMovil": null, throws at once instead of being stored.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				0 -> folio = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("folio", "folio", reader)

				1 -> startDate = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("startDate", "fechaInicial", reader)

				2 -> deviceId = longAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("deviceId", "idMovil", reader)

				3 -> formId = longAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("formId", "idFormulario", reader)

				4 -> captureId = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("captureId", "idGrupo", reader)

				5 -> endDate = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("endDate", "fechaFinal", reader)

				6 -> coordinate = coordinateAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("coordinate", "coordenada", reader)
			}
		}
		reader.endObject()

		// Each absent key throws a missing-property error, checked in parameter order, so an
		// object lacking both folio and idGrupo reports folio.
		return FormSyncStatusDTO(
			folio = folio ?: throw Util.missingProperty("folio", "folio", reader),
			startDate = startDate ?: throw Util.missingProperty("startDate", "fechaInicial", reader),
			deviceId = deviceId ?: throw Util.missingProperty("deviceId", "idMovil", reader),
			formId = formId ?: throw Util.missingProperty("formId", "idFormulario", reader),
			captureId = captureId ?: throw Util.missingProperty("captureId", "idGrupo", reader),
			endDate = endDate ?: throw Util.missingProperty("endDate", "fechaFinal", reader),
			coordinate = coordinate ?: throw Util.missingProperty("coordinate", "coordenada", reader)
		)
	}

	override fun toJson(
		writer: JsonWriter,
		value: FormSyncStatusDTO?) {

		// Nullable values must go through a nullSafe wrapper, because this adapter itself rejects
		// null.
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("folio")
		stringAdapter.toJson(writer, value.folio)
		writer.name("fechaInicial")
		stringAdapter.toJson(writer, value.startDate)
		writer.name("idMovil")
		longAdapter.toJson(writer, value.deviceId)
		writer.name("idFormulario")
		longAdapter.toJson(writer, value.formId)
		writer.name("idGrupo")
		stringAdapter.toJson(writer, value.captureId)
		writer.name("fechaFinal")
		stringAdapter.toJson(writer, value.endDate)
		writer.name("coordenada")
		coordinateAdapter.toJson(writer, value.coordinate)
		writer.endObject()
	}

	/**
	 * Capacity 39 is the length of GeneratedJsonAdapter(FormSyncStatusDTO): 21 characters of
	 * prefix, 17 of name and 1 for the closing parenthesis.
	 */
	override fun toString(): String = buildString(39) {
		append("GeneratedJsonAdapter(").append("FormSyncStatusDTO").append(')')
	}
}
