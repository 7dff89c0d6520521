/*
 * Maps the JSON keys UrlCloud, FirmaCloud and UrlsRechazadas onto three non-null properties, so
 * every key is required.
 */
package com.solbeno.data.source.remote.models.form.rejected

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RejectDTO(
    @Json(name = "UrlCloud") val amazonS3URL: String,
    @Json(name = "FirmaCloud") val signing: String,
    @Json(name = "UrlsRechazadas") val rejectedURLs: List<RejectedUrlsDTO>,
)
