/*
 * Converts FirebaseTokenRequest to and from a JSON object with the keys IdMovil (a Long) and Token
 * (a String). Each value is handed to an adapter that Moshi supplies at construction. fromJson
 * accepts the keys in any order and skips unknown ones, but both keys must be present and
 * non-null. toJson always writes both keys, in a fixed order.
 */
package com.solbeno.data.source.remote.models.auth

import json.adapters.JsonAdapter
import json.adapters.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import json.internal.Util
import json.options.Options

class FirebaseTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FirebaseTokenRequest>() {

    /**
     * The order of the keys here sets the indices that selectName returns: 0 for IdMovil and 1 for
     * Token.
     */
    val options: Options = Options.of("IdMovil", "Token")

    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "deviceId")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")



    override fun fromJson(reader: JsonReader): FirebaseTokenRequest {
        reader.beginObject()
        var deviceId: Long? = null
        var token: String? = null
        // If a key appears twice, the later value overwrites the earlier one, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deviceId = this.longAdapter.fromJson(reader)
                    // A key that is present with a JSON null is rejected here. A key that is
                    // missing is a separate case, caught after the loop by missingProperty.
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "IdMovil", reader)
                    }
                }
                1 -> {
                    token = this.stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "Token", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        if (deviceId == null) {
            throw Util.missingProperty("deviceId", "IdMovil", reader)
        }
        val request = FirebaseTokenRequest(deviceId, if (token == null) {
            throw Util.missingProperty("token", "Token", reader)
        } else {
            token
        })
        return request
    }

    override fun toJson(writer: JsonWriter, value: FirebaseTokenRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("IdMovil")
        this.longAdapter.toJson(writer, value.component1())
        writer.name("Token")
        this.stringAdapter.toJson(writer, value.component2())
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 42 matches the result length exactly, since
        // GeneratedJsonAdapter(FirebaseTokenRequest) is 20 + 1 + 20 + 1 characters.
        val builder = StringBuilder(42).append("GeneratedJsonAdapter").append('(').append("FirebaseTokenRequest").append(')')
        return builder.toString()
    }

}
