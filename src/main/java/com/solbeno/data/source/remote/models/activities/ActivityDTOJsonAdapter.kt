/*
 * Converts ActivityDTO to and from JSON by hand, one key at a time. The constructor builds one
 * child adapter per value type from the given Moshi, and both directions reuse those adapters.
 * fromJson streams through the object into nullable locals and builds the DTO only after the
 * closing brace, so key order in the input does not matter. toJson writes all seventeen keys in
 * one fixed order. The key list in options, the index branches in fromJson, and the names written
 * in toJson must stay in step with the @Json names on ActivityDTO.
 */
package com.solbeno.data.source.remote.models.activities

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi argument is used only while the fields below are initialised. Each child adapter is
 * resolved once per ActivityDTOJsonAdapter instance, not once per parse.
 */
class ActivityDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActivityDTO>() {
    /**
     * selectName returns a key's position in this list, so "IdServicio" is 0 and "Titulo" is 16.
     * The when branches in fromJson hard-code those positions, so inserting or reordering a key
     * here without renumbering them sends values into the wrong property.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("IdServicio", "FechaAsignacion", "Grupo", "Longitud", "Latitud",
                "IdFormulario", "Tags", "Formularios", "Referencias", "FechaCreacion",
                "Orden", "EstatusActividad", "IdDispositivo", "Direccion", "IdInterno",
                "Descripcion", "Titulo")

    /**
     * One adapter serves all five Long properties (id, group, order, activityStatus, deviceId).
     * The trailing name only labels the first of them.
     */
    val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Shared by all seven String properties, from assignedDate through name.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "assignedDate")

    val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "longitude")

    /**
     * javaObjectType asks for boxed java.lang.Long, because a List element cannot be a primitive
     * long.
     */
    val formIdsAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "formsIds")

    val tagsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    /**
     * Nested form and reference objects are decoded by whatever adapters Moshi resolves for those
     * element types.
     */
    val formsAdapter: JsonAdapter<List<ActivityFormDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ActivityFormDTO::class.java), emptySet(), "forms")

    val referencesAdapter: JsonAdapter<List<ReferencesDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ReferencesDTO::class.java), emptySet(), "references")

    override fun fromJson(reader: JsonReader): ActivityDTO {
        // Each local starts as null so that, after the loop, a null one means its key never
        // appeared. Duplicate keys simply overwrite the earlier value.
        var id: Long? = null
        var assignedDate: String? = null
        var group: Long? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var formsIds: List<Long>? = null
        var tags: List<String>? = null
        var forms: List<ActivityFormDTO>? = null
        var references: List<ReferencesDTO>? = null
        var creationDate: String? = null
        var order: Long? = null
        var activityStatus: Long? = null
        var deviceId: Long? = null
        var address: String? = null
        var internalId: String? = null
        var description: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Matching against precomputed options avoids a string comparison per candidate key.
            // For {"Grupo": 3, "Foo": 1}, the first key yields 2 and is stored in group, while
            // "Foo" yields -1 and is skipped.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once as a JsonDataException that names
                    // both the Kotlin property and the JSON key. Otherwise the failure would show
                    // up later as a misleading "missing" error.
                    if (id == null) throw Util.unexpectedNull("id", "IdServicio", reader)
                }
                1 -> {
                    assignedDate = stringAdapter.fromJson(reader)
                    if (assignedDate == null) throw Util.unexpectedNull("assignedDate", "FechaAsignacion", reader)
                }
                2 -> {
                    group = longAdapter.fromJson(reader)
                    if (group == null) throw Util.unexpectedNull("group", "Grupo", reader)
                }
                3 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    if (longitude == null) throw Util.unexpectedNull("longitude", "Longitud", reader)
                }
                4 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) throw Util.unexpectedNull("latitude", "Latitud", reader)
                }
                5 -> {
                    formsIds = formIdsAdapter.fromJson(reader)
                    if (formsIds == null) throw Util.unexpectedNull("formsIds", "IdFormulario", reader)
                }
                6 -> {
                    tags = tagsAdapter.fromJson(reader)
                    if (tags == null) throw Util.unexpectedNull("tags", "Tags", reader)
                }
                7 -> {
                    forms = formsAdapter.fromJson(reader)
                    if (forms == null) throw Util.unexpectedNull("forms", "Formularios", reader)
                }
                8 -> {
                    references = referencesAdapter.fromJson(reader)
                    if (references == null) throw Util.unexpectedNull("references", "Referencias", reader)
                }
                9 -> {
                    creationDate = stringAdapter.fromJson(reader)
                    if (creationDate == null) throw Util.unexpectedNull("creationDate", "FechaCreacion", reader)
                }
                10 -> {
                    order = longAdapter.fromJson(reader)
                    if (order == null) throw Util.unexpectedNull("order", "Orden", reader)
                }
                11 -> {
                    activityStatus = longAdapter.fromJson(reader)
                    if (activityStatus == null) throw Util.unexpectedNull("activityStatus", "EstatusActividad", reader)
                }
                12 -> {
                    deviceId = longAdapter.fromJson(reader)
                    if (deviceId == null) throw Util.unexpectedNull("deviceId", "IdDispositivo", reader)
                }
                13 -> {
                    address = stringAdapter.fromJson(reader)
                    if (address == null) throw Util.unexpectedNull("address", "Direccion", reader)
                }
                14 -> {
                    internalId = stringAdapter.fromJson(reader)
                    if (internalId == null) throw Util.unexpectedNull("internalId", "IdInterno", reader)
                }
                15 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) throw Util.unexpectedNull("description", "Descripcion", reader)
                }
                16 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "Titulo", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On a miss, selectName leaves the name unread, so skipName must run first.
                    // skipValue then discards the value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace, leaving the reader positioned after this object for the
        // caller, such as a list adapter reading the next element.
        reader.endObject()

        // Missing keys are checked in constructor-argument order, so only the first one is
        // reported. An object lacking both "Grupo" and "Titulo" fails with missingProperty for
        // group alone.
        return ActivityDTO(
            id = id ?: throw Util.missingProperty("id", "IdServicio", reader),
            assignedDate = assignedDate ?: throw Util.missingProperty("assignedDate", "FechaAsignacion", reader),
            group = group ?: throw Util.missingProperty("group", "Grupo", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "Longitud", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "Latitud", reader),
            formsIds = formsIds ?: throw Util.missingProperty("formsIds", "IdFormulario", reader),
            tags = tags ?: throw Util.missingProperty("tags", "Tags", reader),
            forms = forms ?: throw Util.missingProperty("forms", "Formularios", reader),
            references = references ?: throw Util.missingProperty("references", "Referencias", reader),
            creationDate = creationDate ?: throw Util.missingProperty("creationDate", "FechaCreacion", reader),
            order = order ?: throw Util.missingProperty("order", "Orden", reader),
            activityStatus = activityStatus ?: throw Util.missingProperty("activityStatus", "EstatusActividad", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "IdDispositivo", reader),
            address = address ?: throw Util.missingProperty("address", "Direccion", reader),
            internalId = internalId ?: throw Util.missingProperty("internalId", "IdInterno", reader),
            description = description ?: throw Util.missingProperty("description", "Descripcion", reader),
            name = name ?: throw Util.missingProperty("name", "Titulo", reader),
        )
    }

    /**
     * A null value is refused rather than written as JSON null. Callers that need null output must
     * wrap this adapter.
     */
    override fun toJson(writer: JsonWriter, value: ActivityDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seventeen keys are always emitted in this order, and empty lists appear as [].
        // Reading the output back with fromJson therefore never hits missingProperty.
        writer.beginObject()
        writer.name("IdServicio")
        longAdapter.toJson(writer, value.id)
        writer.name("FechaAsignacion")
        stringAdapter.toJson(writer, value.assignedDate)
        writer.name("Grupo")
        longAdapter.toJson(writer, value.group)
        writer.name("Longitud")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("Latitud")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("IdFormulario")
        formIdsAdapter.toJson(writer, value.formsIds)
        writer.name("Tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("Formularios")
        formsAdapter.toJson(writer, value.forms)
        writer.name("Referencias")
        referencesAdapter.toJson(writer, value.references)
        writer.name("FechaCreacion")
        stringAdapter.toJson(writer, value.creationDate)
        writer.name("Orden")
        longAdapter.toJson(writer, value.order)
        writer.name("EstatusActividad")
        longAdapter.toJson(writer, value.activityStatus)
        writer.name("IdDispositivo")
        longAdapter.toJson(writer, value.deviceId)
        writer.name("Direccion")
        stringAdapter.toJson(writer, value.address)
        writer.name("IdInterno")
        stringAdapter.toJson(writer, value.internalId)
        writer.name("Descripcion")
        stringAdapter.toJson(writer, value.description)
        writer.name("Titulo")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * Gives the adapter a fixed, readable label naming the type it handles.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ActivityDTO)"
}
