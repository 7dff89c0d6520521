/*
 * Holds a code image's capture keys, location, photo and transfer progress, and presents it as a
 * StatusSource.
 */
package entities2

import status.model.StatusSource

data class MultiCodesEntity(
	@get:JvmName("codeText") val code: String,
	val format: String,
	val localURL: String,
	val subFormId: Long,
	val captureId: String,
	val repeaterSubGroupId: String,
	val latitude: Double,
	val longitude: Double,
	val photoId: String,
	val observation: String,
	val transferId: String,
	val s3Key: String,
	val currentBytes: Long,
	val totalBytes: Long,
	val completed: Int,
	val errorMessage: String,
	@get:JvmName("statusText") val status: String
) : StatusSource {

	override fun getTitle() = photoId

	override fun getMessage() = transferId

	/** The local file of the code image, as for rejected photos. */
	override fun getCode() = localURL

	override fun getStatus() = status

}
