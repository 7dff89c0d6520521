/*
 * Reads and writes RejectDTO as a JSON object whose three keys, UrlCloud, FirmaCloud and
 * UrlsRechazadas, are all required and non-null. One string adapter serves both text fields and a
 * list adapter handles the rejected entries; both are resolved from Moshi when this adapter is
 * constructed. fromJson gathers values in a single pass over the object and checks for absent keys
 * only after endObject, while toJson writes the keys in declaration order.
 */
package com.solbeno.data.source.remote.models.form.rejected

import json.adapters.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RejectDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RejectDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("UrlCloud", "FirmaCloud", "UrlsRechazadas")

    /**
     * Moshi uses the field name passed here only to describe lookup failures, so the same instance
     * also reads and writes signing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet<Annotation>(), "amazonS3URL",
        )

    private val rejectedUrlsAdapter: JsonAdapter<List<RejectedUrlsDTO>> =
        moshi.adapter<List<RejectedUrlsDTO>>(
            Types.newParameterizedType(List::class.java, RejectedUrlsDTO::class.java),
            emptySet<Annotation>(), "rejectedURLs",
        )

    override fun fromJson(reader: JsonReader): RejectDTO {
        var amazonS3URL: String? = null
        var signing: String? = null
        var rejectedURLs: List<RejectedUrlsDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0, 1 and 2 follow the order of the names in options, and any other key gives
            // -1.
            when (reader.selectName(options)) {
                0 -> amazonS3URL = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "amazonS3URL", "UrlCloud",
                        reader,
                    )
                1 -> signing = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "signing",
                    "FirmaCloud",
                    reader,
                )
                2 -> rejectedURLs = rejectedUrlsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "rejectedURLs",
                        "UrlsRechazadas",
                        reader,
                    )
                -1 -> {
                    // The unmatched name has not been read yet, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor-argument order. For example, an object
        // containing only UrlCloud fails on FirmaCloud first.
        return RejectDTO(
            amazonS3URL = amazonS3URL ?: throw Util.missingProperty("amazonS3URL", "UrlCloud", reader),
            signing = signing ?: throw Util.missingProperty("signing", "FirmaCloud", reader),
            rejectedURLs = rejectedURLs ?: throw Util.missingProperty("rejectedURLs", "UrlsRechazadas", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RejectDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UrlCloud")
        stringAdapter.toJson(writer, value_.amazonS3URL)
        writer.name("FirmaCloud")
        stringAdapter.toJson(writer, value_.signing)
        writer.name("UrlsRechazadas")
        rejectedUrlsAdapter.toJson(writer, value_.rejectedURLs)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is 21 characters of prefix, plus 9 for RejectDTO, plus the closing parenthesis.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append(
                "RejectDTO",
            ).append(')')
        }
    }
}
