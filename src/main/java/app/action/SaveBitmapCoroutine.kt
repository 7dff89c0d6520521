/*
 * Saves an edited bitmap as JPEG over the owning fragment's image file and returns that Uri, or
 * Uri.EMPTY when there is no context, no bitmap or the write throws.
 */
package app.action

import android.graphics.Bitmap
import android.net.Uri

import app.util.AppUtils

import java.io.FileOutputStream

class SaveBitmapCoroutine constructor(
    private val owner: ImageEditFragment,
    private val bitmap: Bitmap?
) {

    // Writes the bitmap as JPEG to the fragment's image file; returns Uri.EMPTY when that is not possible.
    fun save(): Uri {
        val context = owner.context
        val savedUri = owner.imageUri
        var savedUri2: Uri
        if (context == null) {
            savedUri2 = Uri.EMPTY
            return savedUri2
        }
        if (bitmap == null) {
            return Uri.EMPTY
        }
        try {
            // Quality 100 JPEG replaces the file's contents, and use closes the stream even if
            // compression throws.
            FileOutputStream(AppUtils.toFile(savedUri)).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                savedUri2 = savedUri
                return savedUri2
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Uri.EMPTY
        }
    }
}
