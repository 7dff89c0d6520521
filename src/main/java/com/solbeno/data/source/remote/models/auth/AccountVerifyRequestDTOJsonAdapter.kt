/*
 * Reads and writes AccountVerifyRequestDTO as a one-key JSON object whose Codigo value becomes
 * userId. fromJson skips every other key and throws if Codigo is absent or null. toJson writes
 * only Codigo.
 */
package com.solbeno.data.source.remote.models.auth

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AccountVerifyRequestDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountVerifyRequestDTO>() {

    /**
     * Codigo sits at index 0, which matches the single branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Codigo")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    override fun toString(): String = "GeneratedJsonAdapter(AccountVerifyRequestDTO)"

    override fun fromJson(reader: JsonReader): AccountVerifyRequestDTO {
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under Codigo throws at once; a repeated Codigo keeps its last value.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "Codigo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This runs after endObject, so an object like {"Other":1} is fully consumed before
        // missingProperty throws for Codigo.
        return AccountVerifyRequestDTO(
            userId ?: throw missingProperty("userId", "Codigo", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AccountVerifyRequestDTO?) {
        // Null input throws instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Codigo")
        stringAdapter.toJson(writer, value.userId)

        writer.endObject()
    }
}
