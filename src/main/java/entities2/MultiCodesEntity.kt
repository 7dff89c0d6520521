package entities2

import status.model.StatusSource

data class MultiCodesEntity(
	val code: String,
	val format: String,
	override val localURL: String,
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
	override val status: String
) : StatusSource {

	/**
	 * Declared in the body, so excluded from equals, hashCode and copy, and always reads photoId.
	 */
	override val title: String
		get() = photoId

	/**
	 * Likewise computed, always reading transferId.
	 */
	override val message: String
		get() = transferId

}
