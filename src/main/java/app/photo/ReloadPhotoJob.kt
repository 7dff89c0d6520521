/*
 * Recomputes the photo sub-form's status label from the view model's current payload, then calls
 * refreshPhoto; nothing happens unless that payload is a PhotoPayload.
 */
package app.photo

import android.net.Uri
import app.photo2.PhotoPayload
import com.solbeno.presentation.R

internal suspend fun reloadPhoto(viewModel: PhotoViewModel) {
    viewModel.withBinding {
        val photoPayload = viewModel.getPhotoPayload()
        if (photoPayload is PhotoPayload) {
            // A required photo that is missing shows red, a required photo that is set shows
            // green, and no requirement shows blue.
            if (photoPayload.isRequired) {
                if (photoPayload.uri == Uri.EMPTY) {
                    statusLabel.setText(R.string.required)
                    statusLabel.setBackgroundResource(R.drawable.tab_red)
                } else if (photoPayload.uri != Uri.EMPTY) {
                    // draw a green background
                    statusLabel.setText(R.string.optional)
                    statusLabel.setBackgroundResource(R.drawable.tab_green)
                }
            } else {
                statusLabel.setText(R.string.not_required)
                statusLabel.setBackgroundResource(R.drawable.tab_blue)
            }
            viewModel.refreshPhoto()
        }
    }
}
