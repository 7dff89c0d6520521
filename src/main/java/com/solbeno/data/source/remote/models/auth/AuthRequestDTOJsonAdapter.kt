/*
 * Converts AuthRequestDTO to and from JSON; it has nine required fields, eight strings and one
 * integer. fromJson reads the object key by key, skips unknown keys, and sends each known key to
 * the string or int adapter by its index in options. Only after the object ends does it check that
 * every field was seen. toJson writes all nine keys in the same order as options. When a field is
 * added, options, the when branches and the write order in toJson must stay aligned.
 */
package com.solbeno.data.source.remote.models.auth

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AuthRequestDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthRequestDTO>() {
    /**
     * A name's position in this list is the index selectName returns, from Username at 0 to
     * TipoProveedorIdentidad at 8. TipoMovil, at 5, is the only integer.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Username", "Alias", "PinOPassword",
        "IdUsuario", "Codigo16Caracteres", "TipoMovil",
        "VersionApp", "IdUsuarioCognito", "TipoProveedorIdentidad"
    )

    /**
     * Although it is requested with the field name username, this one String adapter is reused for
     * all eight string keys.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "username")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "mobilType")

    override fun toString(): String = "GeneratedJsonAdapter(AuthRequestDTO)"

    override fun fromJson(reader: JsonReader): AuthRequestDTO {
        // Each local starts as null so a key absent from the input is caught by the checks after
        // endObject.
        var username: String? = null
        var alias: String? = null
        var password: String? = null
        var userId: String? = null
        var installationCode: String? = null
        var mobilType: Int? = null
        var appVersion: String? = null
        var cognitoUserId: String? = null
        var provider: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null under any known key throws at once via unexpectedNull, which names both
            // the property and the JSON key. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> username = stringAdapter.fromJson(reader) ?: throw unexpectedNull("username","Username", reader)
                1 -> alias = stringAdapter.fromJson(reader) ?: throw unexpectedNull("alias","Alias", reader)
                2 -> password = stringAdapter.fromJson(reader) ?: throw unexpectedNull("password","PinOPassword", reader)
                3 -> userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "IdUsuario", reader)
                4 -> installationCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("installationCode","Codigo16Caracteres", reader)
                5 -> mobilType = intAdapter.fromJson(reader) ?: throw unexpectedNull("mobilType", "TipoMovil", reader)
                6 -> appVersion = stringAdapter.fromJson(reader) ?: throw unexpectedNull("appVersion", "VersionApp", reader)
                7 -> cognitoUserId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("cognitoUserId", "IdUsuarioCognito", reader)
                8 -> provider = stringAdapter.fromJson(reader) ?: throw unexpectedNull("provider", "TipoProveedorIdentidad", reader)

                -1 -> {
                    // Each unknown key costs one skipName and one skipValue, so extra fields in
                    // the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run top to bottom. Input missing both Alias and VersionApp therefore reports
        // Alias, the first missing field in this order.
        return AuthRequestDTO(
            username = username ?: throw missingProperty("username", "Username", reader),
            alias = alias ?: throw missingProperty("alias", "Alias", reader),
            password = password ?: throw missingProperty("password", "PinOPassword", reader),
            userId = userId ?: throw missingProperty("userId","IdUsuario", reader),
            installationCode = installationCode ?: throw missingProperty("installationCode", "Codigo16Caracteres", reader),
            mobilType = mobilType ?: throw missingProperty("mobilType", "TipoMovil", reader),
            appVersion = appVersion ?: throw missingProperty("appVersion", "VersionApp", reader),
            cognitoUserId = cognitoUserId ?: throw missingProperty("cognitoUserId", "IdUsuarioCognito", reader),
            provider = provider ?: throw missingProperty("provider", "TipoProveedorIdentidad", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthRequestDTO?) {
        // A null DTO is rejected; callers that want JSON null must wrap the adapter, as the
        // message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options: TipoMovil goes through the int adapter
        // and all the others as strings.
        writer.beginObject()
        writer.name("Username")
        stringAdapter.toJson(writer, value.username)

        writer.name("Alias")
        stringAdapter.toJson(writer, value.alias)

        writer.name("PinOPassword")
        stringAdapter.toJson(writer, value.password)

        writer.name("IdUsuario")
        stringAdapter.toJson(writer, value.userId)

        writer.name("Codigo16Caracteres")
        stringAdapter.toJson(writer, value.installationCode)

        writer.name("TipoMovil")
        intAdapter.toJson(writer, value.mobilType)

        writer.name("VersionApp")
        stringAdapter.toJson(writer, value.appVersion)

        writer.name("IdUsuarioCognito")
        stringAdapter.toJson(writer, value.cognitoUserId)

        writer.name("TipoProveedorIdentidad")
        stringAdapter.toJson(writer, value.provider)

        writer.endObject()
    }
}
