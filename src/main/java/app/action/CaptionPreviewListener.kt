package app.action

import android.location.Location
import android.net.Uri

/** The screen behind the caption preview (PhotoCaptionPreview): gets the photo or the cancel. */
interface CaptionPreviewListener {
    /** The photo at uri was accepted with its caption and watermark text. */
    fun onImageSelected(uri: Uri, path: String?, textWatermark: String?)

    /** The preview was closed without a photo. */
    fun onCancel()
}

/** A screen that takes photos: opens the caption preview of a photo and follows the location. */
interface ScreenCallbacks {
    fun showPhotoCapture(imageUri: Uri?)

    /** The device's location changed; by default nothing happens. */
    fun onLocationChanged(location: Location) {}
}

/** The screen behind the image editor (ImageEditView): told when the edited image was saved. */
interface ImageEditListener {
    fun onImageSaved(uri: Uri)
}

/** The caption preview of a photo, under the name the photo screens use. */
typealias CaptionPreviewFragment = PhotoCaptionPreview
