/*
 * Converts AccountDataResponseDTO to and from JSON by hand, mapping each Kotlin property to its
 * JSON key. fromJson walks the object once and sends each key, by its index in options, to a typed
 * adapter. It then checks that the three required values arrived before building the DTO. toJson
 * writes the four keys back in a fixed order.
 */
package com.solbeno.data.source.remote.models.auth

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AccountDataResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountDataResponseDTO>() {
    /**
     * These positions drive fromJson: ExisteCodigo is 0, IdMovil 1, IdEmpresa 2 and Alias 3.
     * Reordering this list without changing the when branches would mix up the fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("ExisteCodigo", "IdMovil", "IdEmpresa", "Alias")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "exists")

    // Shared by both deviceId and companyId
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "deviceId")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "alias")

    override fun toString(): String = "GeneratedJsonAdapter(AccountDataResponseDTO)"

    override fun fromJson(reader: JsonReader): AccountDataResponseDTO {
        // Locals start as null so a key that never appears can be told apart from one that did.
        // Alias may stay null because the DTO allows it.
        var exists: Boolean? = null
        var deviceId: Long? = null
        var companyId: Long? = null
        var alias: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a key that is not
            // listed. A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> exists = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("exists", "ExisteCodigo", reader)
                1 -> deviceId = longAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId", "IdMovil", reader)
                2 -> companyId = longAdapter.fromJson(reader) ?: throw unexpectedNull("companyId", "IdEmpresa", reader)
                3 -> alias = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, name and value together. For example,
                    // {"ExisteCodigo":true,"IdMovil":5,"IdEmpresa":9,"Extra":1} yields
                    // exists=true, deviceId=5, companyId=9 and alias=null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after the closing brace is consumed. A missing
        // ExisteCodigo, IdMovil or IdEmpresa then throws, checked in that order.
        reader.endObject()

        return AccountDataResponseDTO(
            exists ?: throw missingProperty("exists", "ExisteCodigo", reader),
            deviceId ?: throw missingProperty("deviceId", "IdMovil", reader),
            companyId ?: throw missingProperty("companyId", "IdEmpresa", reader),
            alias
        )
    }

    override fun toJson(writer: JsonWriter, value: AccountDataResponseDTO?) {
        // A null DTO is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are always written, Alias included even when it is null.
        writer.beginObject()
        writer.name("ExisteCodigo")
        booleanAdapter.toJson(writer, value.exists)

        writer.name("IdMovil")
        longAdapter.toJson(writer, value.deviceId)

        writer.name("IdEmpresa")
        longAdapter.toJson(writer, value.companyId)

        writer.name("Alias")
        stringAdapter.toJson(writer, value.alias)

        writer.endObject()
    }
}
