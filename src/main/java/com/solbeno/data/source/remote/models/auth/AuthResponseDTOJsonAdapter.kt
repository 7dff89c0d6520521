/*
 * Converts AuthResponseDTO to and from JSON, with all three fields required. fromJson maps
 * IdEmpresa and IdMovil through one Long adapter and CodigoDeBloqueo through an Int adapter,
 * skipping any other key. It then checks each required value after the object closes. toJson
 * writes the three keys in options order.
 */
package com.solbeno.data.source.remote.models.auth

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AuthResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthResponseDTO>() {
    /**
     * Indices 0, 1 and 2 here select the companyId, mobilId and lockCode branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("IdEmpresa", "IdMovil", "CodigoDeBloqueo")

    // Shared by both companyId and mobilId
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "companyId")

    /**
     * Only CodigoDeBloqueo uses this adapter; the two ids share the Long adapter above.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "lockCode")

    /**
     * For {"IdEmpresa":3,"IdMovil":8} the loop sets companyId=3 and mobilId=8. lockCode is still
     * null after endObject, so missingProperty throws for CodigoDeBloqueo.
     */
    override fun fromJson(reader: JsonReader): AuthResponseDTO {
        var companyId: Long? = null
        var mobilId: Long? = null
        var lockCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null under any of the three keys throws immediately, and a later duplicate
            // key overwrites an earlier one.
            when (reader.selectName(options)) {
                0 -> companyId = longAdapter.fromJson(reader) ?: throw unexpectedNull("companyId", "IdEmpresa", reader)
                1 -> mobilId = longAdapter.fromJson(reader) ?: throw unexpectedNull("mobilId", "IdMovil", reader)
                2 -> lockCode = intAdapter.fromJson(reader) ?: throw unexpectedNull("lockCode", "CodigoDeBloqueo", reader)
                -1 -> {
                    // Unlisted keys are consumed without being stored, so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AuthResponseDTO(
            companyId ?: throw missingProperty("companyId", "IdEmpresa", reader),
            mobilId ?: throw missingProperty("mobilId", "IdMovil", reader),
            lockCode ?: throw missingProperty("lockCode", "CodigoDeBloqueo", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthResponseDTO)"

    override fun toJson(writer: JsonWriter, value: AuthResponseDTO?) {
        // Null input throws rather than emitting JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, in the same order as options.
        writer.beginObject()
        writer.name("IdEmpresa")
        longAdapter.toJson(writer, value.companyId)

        writer.name("IdMovil")
        longAdapter.toJson(writer, value.mobilId)

        writer.name("CodigoDeBloqueo")
        intAdapter.toJson(writer, value.lockCode)

        writer.endObject()
    }

}
