package app.ui.util

import android.widget.ImageView

/** Loads the image file at imageUri into this view as a thumbnail (ViewUtils.loadImageIntoView). */
fun ImageView.loadImageIntoView(imageUri: String) = with(ViewUtils) { loadImageIntoView(imageUri) }
