package app.support

import android.content.Context
import android.util.Size

/** The picture size of the camera of lensFacing at the photo quality (util.chooseCameraPreviewSize). */
fun chooseCameraPreviewSize(context: Context, lensFacing: Int, quality: Int): Size? =
    util.chooseCameraPreviewSize(context, lensFacing, quality)
