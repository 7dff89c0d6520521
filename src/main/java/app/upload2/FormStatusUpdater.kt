package app.upload2

/**
 * An uploader of captured files to the platform's storage, as the background service drives it.
 */
interface FormStatusUpdater {
    /** Uploads the file of the photo with this id. */
    suspend fun uploadPhoto(photoId: String)

    /** Stops listening to transfers; the uploader is not used afterwards. */
    fun destroy()
}
