/*
 * Reads and writes ActivityDataDTO by delegating each of its two lists to a list adapter built
 * once from Moshi. The activities list's elements go through whatever adapter Moshi resolves for
 * ActivityDTO. fromJson collects both keys in any order, skips unknown ones, and fails if either
 * is absent or null. toJson always writes "Servicios" first, then "Polylineas".
 */
package com.solbeno.data.source.remote.models.activities

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ActivityDataDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivityDataDTO>() {
    /**
     * Positions 0 and 1 here must match the when branches in fromJson.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("Servicios", "Polylineas")

    val activitiesAdapter: JsonAdapter<List<ActivityDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ActivityDTO::class.java), emptySet(), "activities"
        )

    val polylinesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "polylines"
        )

    override fun fromJson(reader: JsonReader): ActivityDataDTO {
        var activities: List<ActivityDTO>? = null
        var polylines: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later list replaces the earlier one.
            when (reader.selectName(this.options)) {
                0 -> {
                    activities = activitiesAdapter.fromJson(reader)
                    if (activities == null) {
                        throw Util.unexpectedNull("activities", "Servicios", reader)
                    }
                }
                1 -> {
                    polylines = polylinesAdapter.fromJson(reader)
                    if (polylines == null) {
                        throw Util.unexpectedNull("polylines", "Polylineas", reader)
                    }
                }
                -1 -> {
                    // The unmatched name is consumed first, then its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If both keys are absent, only "Servicios" is reported, because it is checked first.
        return ActivityDataDTO(
            activities = activities ?: throw Util.missingProperty("activities", "Servicios", reader),
            polylines = polylines ?: throw Util.missingProperty("polylines", "Polylineas", reader),
        )
    }

    /**
     * As with ActivityDTO, a null value throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ActivityDataDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Servicios")
        activitiesAdapter.toJson(writer, value.activities)
        writer.name("Polylineas")
        polylinesAdapter.toJson(writer, value.polylines)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActivityDataDTO)"
}
