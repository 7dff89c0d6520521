/*
 * Creates image files in app-private storage and returns file Uris that point to them.
 * createBarcode encodes text into a ZXing bit matrix, paints it into an ARGB bitmap and hands it
 * to saveCodeImage. The other save methods compress bitmaps into named subfolders of filesDir.
 * copyAttachment asks isUnsupportedImage whether to re-encode through Glide or copy raw bytes.
 * Most failures are logged and reported as Uri.EMPTY, while createBarcode returns null when it
 * skips work.
 */
package app.media

import N6.ContextUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import b3.Logger
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MediaUtils {
    /**
     * Returns null for blank text or a missing context, Uri.EMPTY on any exception, and otherwise
     * whatever saveCodeImage returns.
     */
    suspend fun createBarcode(
        context: Context?, groupId: Long, text: String, type: String,
        display: String,
    ): Uri? {
        try {
            if (text.isBlank()) {
                return null
            }

            // The same writer instance is reused by every call.
            val writer = barcodeWriter.value
            // BarcodeFormat.valueOf throws for an unknown name, and that error is caught below and
            // returns Uri.EMPTY.
            val matrix: BitMatrix = when (type) {
                "QR_CODE", "DATA_MATRIX", "AZTEC" -> writer.encode(
                    text, BarcodeFormat.valueOf(type), 400, 400
                )

                else -> {
                    // Linear formats are sized from the screen, so they need a context: a
                    // 1080-pixel-wide screen gives a 1080x360 matrix.
                    if (context == null) {
                        return null
                    }
                    val displaySize = ContextUtils.getScreenSize(context)
                    writer.encode(
                        text, BarcodeFormat.valueOf(type),
                        displaySize.width, displaySize.width / 3
                    )
                }
            }
            val width = matrix.width
            val height = matrix.height

            // Pixels are stored row by row, so with width 400 the pixel (3,2) lands at index
            // 2*400+3 = 803.
            val colors = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    colors[y * width + x] =
                        if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            // The bits are already copied into colors, so the matrix is cleared here.
            matrix.clear()

            // Create a Bitmap from the pixel colors
            val bitmap = Bitmap.createBitmap(
                width, height,
                Bitmap.Config.ARGB_8888
            )
            // The stride equals width because colors has no padding between rows.
            bitmap.setPixels(colors, 0, width, 0, 0, width, height)

            // A square code built without a context is never saved and falls through to return
            // null.
            if (context != null) {
                // saveCodeImage appends ".jpg", so groupId 7 with display "front" becomes
                // codes/7-front.jpg.
                val path = groupId.toString() + "-" + display
                return saveCodeImage(context, bitmap, path)
            }
        } catch (e: Exception) {
            Logger.logError(e)
            return Uri.EMPTY
        }
        return null
    }

    // True when the mime type is unknown or HEIC/HEIF
    fun isUnsupportedImage(context: Context, uri: Uri): Boolean {
        var imageType: String? = ""
        if (uri.scheme.startsWith("content")) {
            imageType = context.contentResolver.getType(uri)
            // When the resolver reports no type, the type is taken from the extension of the
            // display name.
            if (imageType == null || imageType.isBlank()) {
                val projection = arrayOf(
                    MediaStore.MediaColumns.DISPLAY_NAME
                )
                // The projection passes null, so every column is returned and DISPLAY_NAME is then
                // looked up by name; a null cursor counts as supported.
                val cursor = context.contentResolver.query(
                    uri,
                    null, null, null, null
                )
                        ?: return false
                try {
                    // An empty cursor leaves the type that getType returned unchanged.
                    if (cursor.moveToFirst()) {
                        val fileName = cursor.getString(cursor.getColumnIndex(projection[0]))
                        val extension =
                            MimeTypeMap.getFileExtensionFromUrl(fileName)
                        imageType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(extension)
                    }
                } finally {
                    // The cursor is closed even when the column lookup throws.
                    cursor.close()
                }
            }
        } else {
            // Non-content Uris go by the extension in the Uri text, so ".../photo.heic" maps to
            // image/heic and returns true.
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            imageType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)
        }
        // An unknown (null) type is treated as unsupported, just like HEIC and HEIF.
        return (imageType == null) || (imageType == "image/heic") ||
                (imageType == "image/heif")
    }

    /**
     * Writes a JPEG at quality 100 to filesDir/Locations/<name>.jpg, replacing any file with the
     * same name; the bitmap stays with the caller.
     */
    suspend fun saveLocationImage(
        context: Context?, bitmap: Bitmap?,
        name: String,
    ): Uri {
        val file: File
        try {
            if (context == null || bitmap == null) {
                return Uri.EMPTY
            }

            // mkdir creates only this last folder and its result is ignored; a failure surfaces
            // when the stream opens, and that error is caught.
            file = File(context.filesDir.path + File.separator + "Locations")
            if (!file.exists()) {
                file.mkdir()
            }

            val imageFile = File(file, "$name.jpg")
            // The blocking write runs on the IO dispatcher, and use closes the stream even if
            // compress throws.
            withContext(Dispatchers.IO) {

                (imageFile.outputStream()).use { out ->
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100, out
                    )
                }
            }

            val uri = Uri.fromFile(imageFile)
            return uri
        } catch (e: Exception) {
            Logger.logError(e)
            return Uri.EMPTY
        }
    }

    /**
     * Same as saveLocationImage but writes into "codes" and recycles the bitmap, so callers must
     * not draw it afterwards.
     */
    suspend fun saveCodeImage(
        context: Context?, bitmap: Bitmap?,
        name: String,
    ): Uri {
        val file: File
        try {
            if (context == null || bitmap == null) {
                return Uri.EMPTY
            }

            file = File(context.filesDir.path + File.separator + "codes")
            if (!file.exists()) {
                file.mkdir()
            }

            val imageFile = File(file, "$name.jpg")
            withContext(Dispatchers.IO) {
                (imageFile.outputStream()).use { out ->
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100, out
                    )
                }
            }
            // Recycling happens only after a successful write; an exception earlier leaves the
            // bitmap untouched.
            bitmap.recycle()

            return Uri.fromFile(imageFile)
        } catch (e: Exception) {
            Logger.logError(e)
            return Uri.EMPTY
        }
    }

    /**
     * Writes a PNG named <fieldName>-<incidentId>.png, so "sig" with incidentId 42 becomes
     * Signatures/sig-42.png.
     */
    suspend fun saveSignatureImage(
        context: Context?, bitmap: Bitmap?,
        fieldName: String, incidentId: Long,
    ): Uri {
        // This check sits outside the try, so a call on the main thread throws to the caller
        // instead of returning Uri.EMPTY.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw UnsupportedOperationException("This task can only run in a background thread.")
        }

        val file: File
        try {
            if (bitmap == null) return Uri.EMPTY
            val dir = context?.filesDir ?: return Uri.EMPTY
            file = File(dir.path + File.separator + "Signatures")
            if (!file.exists()) {
                file.mkdir()
            }

            val image =
                File(file, "$fieldName-$incidentId.png")
            withContext(Dispatchers.IO) {
                (image.outputStream()).use { outputStream ->
                    bitmap?.compress(
                        Bitmap.CompressFormat.PNG,
                        100, outputStream
                    )
                }
            }
            return Uri.fromFile(image)
        } catch (e: Exception) {
            e.printStackTrace()
            return Uri.EMPTY
        }
    }

    // Copies the content behind the uri into the app's Attached folder;
    // images of unsupported type are re-encoded as JPEG.
    fun copyAttachment(context: Context, sourceUri: Uri?): Uri {
        if (sourceUri == null) return Uri.EMPTY
        // Directory creation happens before the try, so exceptions here reach the caller.
        val file = File(context.filesDir.path + File.separator + "Attached")
        if (!file.exists()) {
            file.mkdir()
        }

        // The name comes from the current time, so each call makes a new file, which gets ".jpg"
        // even when the raw bytes are another format.
        val image = File(file, "${System.currentTimeMillis()}.jpg")
        try {
            val contentResolver = context.contentResolver
            if (contentResolver == null) return Uri.EMPTY
            if (isUnsupportedImage(context, sourceUri)) {
                // submit().get() blocks the calling thread until Glide has decoded the image.
                val bitmap = com.bumptech.glide.Glide.with(context)
                    .asBitmap().load(sourceUri).submit().get()

                val os: OutputStream = FileOutputStream(image)
                os.use {
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG, 70, os
                    )
                    os.flush()
                }
                // The decoded bitmap is used only here, so it is recycled once the JPEG is written
                // at quality 70.
                if (!bitmap.isRecycled) bitmap.recycle()

                return Uri.fromFile(image)
            } else {
                // A null stream means nothing was written and Uri.EMPTY is returned.
                val input = contentResolver.openInputStream(sourceUri)
                    ?: return Uri.EMPTY
                input.use {
                    val output: OutputStream = FileOutputStream(image)
                    output.use { outputStream ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        // read returns -1 at end of stream, which ends the loop; each chunk writes
                        // only the bytesRead valid bytes.
                        while ((input.read(buffer).also { bytesRead = it }) >= 0) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                        outputStream.close()
                    }
                    output.flush()
                    output.close()
                    input.close()
                }
                return Uri.fromFile(image)
            }
        } catch (e: Exception) {
            Logger.logError(e)
            return Uri.EMPTY
        }
    }

    /**
     * Kotlin's default lazy initializes once, synchronized, on first access and shares the writer
     * between calls.
     */
    val barcodeWriter = lazy { MultiFormatWriter() }
}
