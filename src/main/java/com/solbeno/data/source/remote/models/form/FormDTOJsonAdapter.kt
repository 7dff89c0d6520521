/*
 * Converts FormDTO to and from JSON, delegating the nested lists to Moshi adapters for SubFormDTO,
 * RepeatersDTO and CatalogDTO. fromJson gathers each key into a nullable local and records in
 * constructorMask whether Repetidores was seen. If it was, the normal constructor is used; if not,
 * Kotlin's defaults constructor is found by reflection and cached in defaultConstructor, so the
 * declared default for repeaters applies. toJson writes all eight keys in options order.
 */
package com.solbeno.data.source.remote.models.form

import com.solbeno.data.source.remote.models.catalog.CatalogDTO
import com.solbeno.data.source.remote.models.form.repeaters.RepeatersDTO
import com.solbeno.data.source.remote.models.form.subfrom.SubFormDTO
import java.lang.reflect.Constructor
import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import json.adapters.JsonWriter
import json.adapters.Moshi
import json.adapters.Types
import util.Util

class FormDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FormDTO>() {

    /**
     * Indices 0 to 7 match the when branches. Index 6, Repetidores, is also the parameter position
     * whose mask bit gets cleared.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "Id", "Nombre", "Descripcion", "TieneCatalogos", "EnviarPorWifi", "SubFormularios", "Repetidores", "Catalogos"
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "haveCatalogs")

    private val subFormsAdapter: JsonAdapter<List<SubFormDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SubFormDTO::class.java), emptySet(), "subForms")

    private val repeatersAdapter: JsonAdapter<List<RepeatersDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RepeatersDTO::class.java), emptySet(), "repeaters")

    private val catalogsAdapter: JsonAdapter<List<CatalogDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatalogDTO::class.java), emptySet(), "catalogs")

    @Volatile
    private var defaultConstructor: Constructor<FormDTO>? = null

    override fun fromJson(reader: JsonReader): FormDTO {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        var haveCatalogs: Boolean? = null
        var sendOverWifi: Boolean? = null
        var subForms: List<SubFormDTO>? = null
        var repeaters: List<RepeatersDTO>? = null
        var catalogs: List<CatalogDTO>? = null
        // Starts with every bit set, meaning every defaulted parameter takes its default; only bit
        // 6, for repeaters, is ever cleared.
        var constructorMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 leaves the unknown name unread, so skipName must come before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Nombre", reader)

                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "Descripcion", reader)

                3 -> haveCatalogs = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("haveCatalogs", "TieneCatalogos", reader)

                4 -> sendOverWifi = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendOverWifi", "EnviarPorWifi", reader)

                // A null SubFormularios list throws at once, while an absent one is reported after
                // the object ends.
                5 -> subForms = subFormsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subForms", "SubFormularios", reader)

                6 -> {
                    repeaters = repeatersAdapter.fromJson(reader)
                    // ANDing with -65, the complement of 64 (1 shl 6), clears bit 6 to mark
                    // repeaters as supplied, even when its JSON value was null: -1 and -65 is -65.
                    constructorMask = constructorMask and -65
                }

                // Catalogos has no default, so it needs no mask bit; an absent key and a null
                // value both leave it null.
                7 -> catalogs = catalogsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The mask equals -65 only when Repetidores appeared, so every argument is known and the
        // normal constructor can be called directly.
        if (constructorMask == -65) {
            return FormDTO(
                id = id ?: throw Util.missingProperty("id", "Id", reader),
                name = name ?: throw Util.missingProperty("name", "Nombre", reader),
                description = description ?: throw Util.missingProperty("description", "Descripcion", reader),
                haveCatalogs = haveCatalogs ?: throw Util.missingProperty("haveCatalogs", "TieneCatalogos", reader),
                sendOverWifi = sendOverWifi ?: throw Util.missingProperty("sendOverWifi", "EnviarPorWifi", reader),
                subForms = subForms ?: throw Util.missingProperty("subForms", "SubFormularios", reader),
                repeaters = repeaters,
                catalogs = catalogs
            )
        }

        // "Repetidores" was absent: use the synthetic constructor so its default value applies
        val localConstructor: Constructor<FormDTO> =
            this.defaultConstructor ?: FormDTO::class.java
                .getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.defaultConstructor = it }

        // Required fields are checked only after the constructor lookup, in declaration order, so
        // a missing Id still triggers the reflective lookup when nothing is cached yet.
        if (id == null) {
            throw Util.missingProperty("id", "Id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "Nombre", reader)
        }
        if (description == null) {
            throw Util.missingProperty("description", "Descripcion", reader)
        }
        if (haveCatalogs == null) {
            throw Util.missingProperty("haveCatalogs", "TieneCatalogos", reader)
        }
        if (sendOverWifi == null) {
            throw Util.missingProperty("sendOverWifi", "EnviarPorWifi", reader)
        }
        if (subForms == null) {
            throw Util.missingProperty("subForms", "SubFormularios", reader)
        }
        // Arguments follow the parameter order, then the mask (here -1) and null for the marker
        // slot. With bit 6 set, repeaters takes its declared default of null. Changing FormDTO
        // parameters means updating this list, the getDeclaredConstructor types and the mask bit
        // together.
        val localInstance: FormDTO =
            localConstructor.newInstance(
                id,
                name,
                description,
                haveCatalogs,
                sendOverWifi,
                subForms,
                repeaters,
                catalogs,
                constructorMask,
                null
            )
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: FormDTO?) {
        // Rejects a null value instead of writing JSON null, so nullable use needs a null-safe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        longAdapter.toJson(writer, value_.id)
        writer.name("Nombre")
        stringAdapter.toJson(writer, value_.name)
        writer.name("Descripcion")
        stringAdapter.toJson(writer, value_.description)
        writer.name("TieneCatalogos")
        booleanAdapter.toJson(writer, value_.haveCatalogs)
        writer.name("EnviarPorWifi")
        booleanAdapter.toJson(writer, value_.sendOverWifi)
        writer.name("SubFormularios")
        subFormsAdapter.toJson(writer, value_.subForms)
        writer.name("Repetidores")
        repeatersAdapter.toJson(writer, value_.repeaters)
        writer.name("Catalogos")
        catalogsAdapter.toJson(writer, value_.catalogs)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact result length: 21 for the prefix, 7 for FormDTO and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("FormDTO")
        append(')')
    }
}
