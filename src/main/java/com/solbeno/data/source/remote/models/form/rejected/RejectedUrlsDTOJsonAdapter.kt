/*
 * Maps RejectedUrlsDTO to and from a JSON object with twelve keys. Nine keys are required: eight
 * strings, all read through one shared string adapter, and IdRechazo, read through a primitive
 * long adapter. Registrado, IdCaptura and MarcaDeAgua go through boxed or nullable adapters and
 * may be null or absent. fromJson fills twelve nullable locals in one pass, in whatever key order
 * the input uses, and checks the required ones while calling the constructor. toJson writes all
 * twelve keys in a fixed order.
 */
package com.solbeno.data.source.remote.models.form.rejected

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO

internal class RejectedUrlsDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RejectedUrlsDTO>() {
    /**
     * Positions 0 to 11 in this list are the indexes matched in the when of fromJson, so inserting
     * a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "MotivoRechazo", "UrlFotoRechazada", "FolioEvidence", "NombreFormulario",
        "NombreSubFormulario", "Registrado", "TipoDocumento", "TipoSubformulario", "GrupoCaptura",
        "IdRechazo", "IdCaptura", "MarcaDeAgua",
    )

    /**
     * This one instance reads and writes all eight string fields; the name reasonForRejection only
     * labels lookup failures.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet<Annotation>(), "reasonForRejection",
        )

    /**
     * Boolean::class.javaObjectType asks for the boxed type, so a JSON null for Registrado reads
     * as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet<Annotation>(), "registered",
        )

    /**
     * java.lang.Long.TYPE selects the primitive long adapter for the required IdRechazo, while
     * longNullableAdapter uses the boxed type for IdCaptura.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            java.lang.Long.TYPE,
            emptySet<Annotation>(), "rejectionId",
        )

    private val longNullableAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(
            Long::class.javaObjectType,
            emptySet<Annotation>(), "captureId",
        )

    /**
     * The nullable type lets a null or absent MarcaDeAgua leave watermark null; the nested object
     * itself is parsed by whatever adapter Moshi resolves for WatermarkDTO.
     */
    private val watermarkAdapter: JsonAdapter<WatermarkDTO?> =
        moshi.adapter<WatermarkDTO?>(
            WatermarkDTO::class.java,
            emptySet<Annotation>(), "watermark",
        )

    override fun fromJson(reader: JsonReader): RejectedUrlsDTO {
        var reasonForRejection: String? = null
        var rejectedPhotoURL: String? = null
        var folio: String? = null
        // The local is named formName, while the constructor parameter and the error labels use
        // formNAme; all of them refer to NombreFormulario.
        var formName: String? = null
        var subFormName: String? = null
        // registered, captureId and watermark are passed straight to the constructor, so an absent
        // key and an explicit JSON null both end up as null.
        var registered: Boolean? = null
        var docType: String? = null
        var subFormType: String? = null
        var groupCaptureId: String? = null
        var rejectionId: Long? = null
        var captureId: Long? = null
        var watermark: WatermarkDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch simply reassigns its local, so a key that repeats overwrites its earlier
            // value.
            when (reader.selectName(options)) {
                0 -> reasonForRejection = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "reasonForRejection",
                        "MotivoRechazo",
                        reader,
                    )
                1 -> rejectedPhotoURL = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "rejectedPhotoURL",
                        "UrlFotoRechazada",
                        reader,
                    )
                2 -> folio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "folio",
                    "FolioEvidence",
                    reader,
                )
                3 -> formName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "formNAme",
                    "NombreFormulario",
                    reader,
                )
                4 -> subFormName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "subFormName",
                    "NombreSubFormulario",
                    reader,
                )
                // Registrado is optional, so this branch has no null check, unlike the string
                // branches around it.
                5 -> registered = booleanAdapter.fromJson(reader)
                6 -> docType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "docType",
                    "TipoDocumento",
                    reader,
                )
                7 -> subFormType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "subFormType",
                    "TipoSubformulario",
                    reader,
                )
                8 -> groupCaptureId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "groupCaptureId",
                        "GrupoCaptura",
                        reader,
                    )
                // IdRechazo must hold a value that the long adapter accepts; a JSON null here
                // stops parsing with an exception.
                9 -> rejectionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rejectionId",
                    "IdRechazo",
                    reader,
                )
                // IdCaptura and MarcaDeAgua may be null, so neither of these branches throws.
                10 -> captureId = longNullableAdapter.fromJson(reader)
                11 -> watermark = watermarkAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unknown key, so the name is skipped first and
                    // then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor-argument order, so if both FolioEvidence and
        // GrupoCaptura are missing, the error names folio. Each error pairs the Kotlin property
        // name with its JSON key.
        return RejectedUrlsDTO(
            reasonForRejection = reasonForRejection
                ?: throw Util.missingProperty("reasonForRejection", "MotivoRechazo", reader),
            rejectedPhotoURL = rejectedPhotoURL
                ?: throw Util.missingProperty("rejectedPhotoURL", "UrlFotoRechazada", reader),
            folio = folio ?: throw Util.missingProperty("folio", "FolioEvidence", reader),
            formNAme = formName ?: throw Util.missingProperty("formNAme", "NombreFormulario", reader),
            subFormName = subFormName
                ?: throw Util.missingProperty(
                    "subFormName", "NombreSubFormulario",
                    reader,
                ),
            registered = registered,
            docType = docType ?: throw Util.missingProperty("docType", "TipoDocumento", reader),
            subFormType = subFormType
                ?: throw Util.missingProperty("subFormType", "TipoSubformulario", reader),
            groupCaptureId = groupCaptureId
                ?: throw Util.missingProperty("groupCaptureId", "GrupoCaptura", reader),
            rejectionId = rejectionId
                ?: throw Util.missingProperty("rejectionId", "IdRechazo", reader),
            captureId = captureId,
            watermark = watermark,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RejectedUrlsDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, nullable ones included, and each value
        // goes through the same adapter that fromJson uses.
        writer.beginObject()
        writer.name("MotivoRechazo")
        stringAdapter.toJson(writer, value_.reasonForRejection)
        writer.name("UrlFotoRechazada")
        stringAdapter.toJson(writer, value_.rejectedPhotoURL)
        writer.name("FolioEvidence")
        stringAdapter.toJson(writer, value_.folio)
        writer.name("NombreFormulario")
        stringAdapter.toJson(writer, value_.formNAme)
        writer.name("NombreSubFormulario")
        stringAdapter.toJson(writer, value_.subFormName)
        writer.name("Registrado")
        booleanAdapter.toJson(writer, value_.registered)
        writer.name("TipoDocumento")
        stringAdapter.toJson(writer, value_.docType)
        writer.name("TipoSubformulario")
        stringAdapter.toJson(writer, value_.subFormType)
        writer.name("GrupoCaptura")
        stringAdapter.toJson(writer, value_.groupCaptureId)
        writer.name("IdRechazo")
        longAdapter.toJson(writer, value_.rejectionId)
        writer.name("IdCaptura")
        longNullableAdapter.toJson(writer, value_.captureId)
        writer.name("MarcaDeAgua")
        watermarkAdapter.toJson(writer, value_.watermark)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the 21-character prefix, plus 15 for RejectedUrlsDTO, plus the closing
        // parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append(
                "RejectedUrlsDTO",
            ).append(')')
        }
    }
}
