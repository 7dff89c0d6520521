/*
 * Converts a Coordinate to and from a JSON object keyed latitud and longitud, sharing one
 * primitive double adapter for both values. fromJson builds the Coordinate only after endObject,
 * so input key order does not matter, while toJson writes latitud first.
 */
package com.solbeno.data.source.remote.models.sync

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoordinateJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Coordinate>() {

	private val options: JsonReader.Options = JsonReader.Options.of(
		"latitud",
		"longitud"
	)

	private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "latitude")

	override fun fromJson(reader: JsonReader): Coordinate {
		var latitude: Double? = null
		var longitude: Double? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the index into options, 0 for latitud and 1 for longitud, or -1
			// for any other key, whose name and value are skipped; a repeated key overwrites the
			// earlier value.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> latitude = doubleAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("latitude", "latitud", reader)
				1 -> longitude = doubleAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("longitude", "longitud", reader)
			}
		}
		reader.endObject()
		// A key that never appeared fails here: for example {"latitud": 1.0} throws a
		// missing-property error for longitude.
		return Coordinate(
			latitude = latitude ?: throw Util.missingProperty("latitude", "latitud", reader),
			longitude = longitude ?: throw Util.missingProperty("longitude", "longitud", reader)
		)
	}

	override fun toJson(
		writer: JsonWriter,
		value: Coordinate?
	) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("latitud")
		doubleAdapter.toJson(writer, value.latitude)
		writer.name("longitud")
		doubleAdapter.toJson(writer, value.longitude)
		writer.endObject()
	}

	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("Coordinate").append(')')
	}
}
