/*
 * Converts ActivityStatusDTO to and from a JSON object with eight required keys. fromJson reads
 * the keys in any order into nullable locals and skips unknown ones. It builds the object only if
 * every key was present and non-null; there is no defaults path, so any absent key fails. Adapters
 * are shared by type: one Long adapter serves activityId, deviceId and companyId, and one String
 * adapter serves externalId, group and date.
 */
package com.solbeno.data.source.remote.models.activities

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ActivityStatusDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActivityStatusDTO>() {
    /**
     * This order fixes the indices 0–7 matched in fromJson. Adding a key means appending it here
     * and adding a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "idServicio",
        "idsFormularios",
        "idMovil",
        "idExterno",
        "grupo",
        "idEmpresa",
        "estatus",
        "fecha",
    )

    /**
     * This primitive-long adapter also reads and writes deviceId and companyId.
     */
    private val activityIdAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "activityId")

    /**
     * Built for List<Long> with boxed elements, since a Java List cannot hold primitive longs.
     */
    private val formIdsAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, Long::class.javaObjectType),
            emptySet(), "formIds",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "externalId")

    private val statusAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "status")

    override fun toString(): String =
        "GeneratedJsonAdapter(ActivityStatusDTO)"

    /**
     * Every local starts as null, so a null after the loop means that key never appeared.
     */
    override fun fromJson(reader: JsonReader): ActivityStatusDTO {
        var activityId: Long? = null
        var formIds: List<Long>? = null
        var deviceId: Long? = null
        var externalId: String? = null
        var group: String? = null
        var companyId: Long? = null
        var status: Int? = null
        var date: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch rejects an explicit JSON null immediately, naming both the Kotlin
                // property and the JSON key in the error.
                0 -> activityId = activityIdAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                    "activityId", "idServicio", reader)

                1 -> formIds = formIdsAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                    "formIds", "idsFormularios", reader)

                2 -> deviceId = activityIdAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                    "deviceId", "idMovil", reader)

                3 -> externalId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                    "externalId", "idExterno", reader)

                4 -> group = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                    "group", "grupo", reader)

                5 -> companyId = activityIdAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull(
                    "companyId", "idEmpresa", reader)

                6 -> status = statusAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("status", "estatus", reader)

                7 -> date = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("date", "fecha", reader)

                -1 -> {
                    // Unknown keys are discarded: skipName drops the name and skipValue drops the
                    // whole value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in parameter order, so the first absent key is the one reported. For
        // example, a body lacking only fecha fails on date.
        return ActivityStatusDTO(
            activityId = activityId ?: throw Util.missingProperty(
                "activityId", "idServicio", reader),
            formIds = formIds ?: throw Util.missingProperty(
                "formIds", "idsFormularios", reader),
            deviceId = deviceId ?: throw Util.missingProperty(
                "deviceId", "idMovil", reader),
            externalId = externalId ?: throw Util.missingProperty(
                "externalId", "idExterno", reader),
            group = group ?: throw Util.missingProperty(
                "group", "grupo", reader),
            companyId = companyId ?: throw Util.missingProperty(
                "companyId", "idEmpresa", reader),
            status = status ?: throw Util.missingProperty(
                "status", "estatus", reader),
            date = date ?: throw Util.missingProperty(
                "date", "fecha", reader),
        )
    }

    /**
     * A null value throws here. Callers that need null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ActivityStatusDTO?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("idServicio")
        activityIdAdapter.toJson(writer, value.activityId)

        writer.name("idsFormularios")
        formIdsAdapter.toJson(writer, value.formIds)

        writer.name("idMovil")
        activityIdAdapter.toJson(writer, value.deviceId)

        writer.name("idExterno")
        stringAdapter.toJson(writer, value.externalId)

        writer.name("grupo")
        stringAdapter.toJson(writer, value.group)

        writer.name("idEmpresa")
        activityIdAdapter.toJson(writer, value.companyId)

        writer.name("estatus")
        statusAdapter.toJson(writer, value.status)

        // Writes fecha last, matching the final position in options.
        writer.name("fecha")
        stringAdapter.toJson(writer, value.date)
        writer.endObject()
    }
}
