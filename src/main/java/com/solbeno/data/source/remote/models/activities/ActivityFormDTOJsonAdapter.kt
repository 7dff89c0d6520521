/*
 * Reads and writes ActivityFormDTO as a JSON object with the keys Id, IdServicio, Nombre and
 * IdPerfil. fromJson walks the object once and stores each recognized value in a local variable.
 * An int mask records whether IdPerfil appeared. After the loop it calls either the plain
 * constructor or, when IdPerfil was absent, a defaults constructor that is found by reflection and
 * cached in constructorRef. toJson writes the four keys in a fixed order through the same per-type
 * adapters.
 */
package com.solbeno.data.source.remote.models.activities

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ActivityFormDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActivityFormDTO>() {
    /**
     * Each key's position in this list is the index selectName returns, so the when branches 0–3
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Id", "IdServicio", "Nombre", "IdPerfil")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val profileIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType, emptySet(), "profileId")

    @Volatile
    private var constructorRef: Constructor<ActivityFormDTO>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ActivityFormDTO)"

    override fun fromJson(reader: JsonReader): ActivityFormDTO {
        var id: Long? = null
        var activityId: Long? = null
        var name: String? = null
        var profileId: Long? = null
        // A cleared bit marks a parameter that was read, so its default is not used
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching option index, or -1 for an unknown key. If a key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // For required fields, an explicit JSON null throws at once through
                // unexpectedNull. A missing key is only caught after endObject.
                0 ->
                    id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "Id", reader)

                1 ->
                    activityId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "activityId", "IdServicio", reader)

                2 ->
                    name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "name", "Nombre", reader)

                // IdPerfil may be null. Reading it, even as null, clears bit 3, so an explicit
                // null is kept instead of being replaced by the constructor default.
                3 -> {
                    profileId = profileIdAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: mask starts at -1 (all bits set). Reading IdPerfil gives -1 and ~8 = -9, which
        // equals (1 shl 3).inv(), so every parameter was supplied and the plain constructor is
        // used.
        if (mask == (1 shl 3).inv()) {
            val result = ActivityFormDTO(
                id = id ?: throw Util.missingProperty("id", "Id", reader),
                activityId = activityId ?: throw Util.missingProperty(
                    "activityId", "IdServicio", reader),
                name = name ?: throw Util.missingProperty(
                    "name", "Nombre", reader),
                profileId = profileId,
            )
            return result
        }

        // Absent optional fields are filled in by the synthetic defaults constructor
        val localConstructor: Constructor<ActivityFormDTO> = this.constructorRef
            ?: ActivityFormDTO::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Bit 3 is still set in mask, which tells the defaults constructor to use profileId's
        // default value. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "Id", reader),
            activityId ?: throw Util.missingProperty(
                "activityId", "IdServicio", reader),
            name ?: throw Util.missingProperty(
                "name", "Nombre", reader),
            profileId,
            mask,
            null,
        )
    }

    /**
     * Keys are written in the same order as options. A null profileId is passed to
     * profileIdAdapter rather than skipped here.
     */
    override fun toJson(writer: JsonWriter, value: ActivityFormDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("Id")
        longAdapter.toJson(writer, value.id)

        writer.name("IdServicio")
        longAdapter.toJson(writer, value.activityId)

        writer.name("Nombre")
        stringAdapter.toJson(writer, value.name)

        writer.name("IdPerfil")
        profileIdAdapter.toJson(writer, value.profileId)

        writer.endObject()
    }
}
