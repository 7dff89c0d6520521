/*
 * Holds one image record: its file path, caption and location, and its links to a sub-form, a
 * capture and a repeater subgroup. It also carries transfer fields for an upload's key, byte
 * counts, completion, error and status.
 */
package app.model

import java.time.LocalDateTime

data class ImageEntity (
    val id: String,
    val path: String,
    val caption: String,
    val subFormId: Long,
    val captureId: String,
    val repeaterSubGroupId: String,
    val latitude: Double,
    val longitude: Double,
    val s3Key: String,
    val transferId:String,
    val totalBytes:Long,
    val currentBytes:Long,
    val completed:Int,
    val errorMessage:String,
    val status:String,
    val date:LocalDateTime?,
    val type:Int,
    val watermarkTxt:String?
){
    /** The id column under the name the uploaders use. */
    val imageId: String get() = id
    /**
     * Builds a record before any transfer. s3Key, transferId, errorMessage and status start empty,
     * totalBytes, currentBytes and completed start at zero, date is null, and watermarkTxt
     * defaults to null.
     */
    constructor(
        id: String,
        path: String,
        caption: String,
        subFormId: Long,
        captureId: String,
        repeaterSubGroupId: String,
        latitude: Double,
        longitude: Double,
        type: Int,
        watermarkTxt: String? = null
    ) : this(
        id = id,
        path = path,
        caption=caption,
        subFormId=subFormId,
        captureId=captureId,
        repeaterSubGroupId=repeaterSubGroupId,
        latitude = latitude,
        longitude = longitude,
        s3Key="",
        transferId="",
        totalBytes=0,
        currentBytes= 0,
        completed = 0,
        errorMessage = "",
        status = "",
        date=null,
        type=type,
        watermarkTxt=watermarkTxt
    )
}
