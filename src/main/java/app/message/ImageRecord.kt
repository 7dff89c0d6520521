/*
 * Describes a captured photo as a StatusItem named "IMGAZ". It is keyed by its capture date rather
 * than by a generated key.
 */
package app.message

import app.support.ResultUtils

class ImageRecord(
    val messageId: Long,
    val photoCaptureDate: String,
    val s3Key: String,
    val latitude: Double,
    val longitude: Double,
    val observation: String,
) : StatusItem {

    /**
     * Two images with the same capture date therefore return the same key.
     */
    override fun getKey(): String = photoCaptureDate
    override fun getPayload(): String = ",M-$messageId"
    /**
     * The order is storage key, latitude, longitude, observation.
     */
    override fun getFlags(): String = "$s3Key,$latitude,$longitude,$observation"
    override fun build(): String = ResultUtils.buildMessage(this)
    override fun getName(): String = "IMGAZ"

}
