/*
 * Holds one photo entry of the sync payload, with each property serialized under the JSON name in
 * its annotation.
 */
package com.solbeno.data.source.remote.models.sync.photo

import androidx.annotation.Keep
import json.JsonField

@Keep
data class PhotoDetailDataDTO(
    @JsonField(name = "Fotografia")
    val photo: String,
    @JsonField(name = "Url")
    val amazonS3Key: String,
    @JsonField(name = "Descripcion")
    val observation: String,
    @JsonField(name = "Latitud")
    val latitude: Double,
    @JsonField(name = "Longitud")
    val longitude: Double
)
