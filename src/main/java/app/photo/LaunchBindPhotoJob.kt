/*
 * Binds a form event to the photo sub-form only when it is a PhotoPayload. It seeds the view
 * model's description and uri, fills the description field and toggles the empty placeholder. It
 * then loads the image with Glide and tags the root view with the item. Last, it reads the view
 * model's current payload, sets the status label's text and colour by the same rules reloadPhoto
 * uses, and calls refreshPhoto.
 */
package app.photo

import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import app.api.FormEvent
import app.photo2.PhotoPayload
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import com.solbeno.presentation.R

internal suspend fun launchBindPhoto(viewModel: PhotoViewModel, item: FormEvent) {
    viewModel.withBinding {
        if (item is PhotoPayload) {
            // The view model keeps the first values it receives, so later binds don't overwrite a
            // description or uri it already holds.
            if (viewModel.description == null) {
                viewModel.description = item.description
            }
            if (viewModel.uri == null) {
                viewModel.uri = item.uri
            }
            root.requestFocus()
            val view = description
            val text1 = view.text.toString()
            // Only a blank field is filled, so text already in it is kept.
            if (text1.isBlank()) {
                val text2 = item.description
                view.setText(text2)
            }
            // Uri.EMPTY stands for no photo, so the placeholder is shown.
            if (item.uri == Uri.EMPTY) {
                emptyView.visibility = VISIBLE
            } else {
                emptyView.visibility = GONE
            }

            val photo = photo
            // Lets the PhotoView zoom in up to 40 times.
            photo.setMaximumScale(40F)

            // the signature changes on every load so the image is never taken from the cache
            Glide.with(viewModel)
                .asDrawable()
                .load(item.uri)
                .override(photo.width, photo.height)
                .apply(viewModel.requestOptions)
                .signature(ObjectKey(System.currentTimeMillis()))
                .transition(DrawableTransitionOptions.withCrossFade(2000))
                .into(photo)

            // Stores the bound item on the root view under R.id.form_item so it can be read back
            // from the view.
            root.setTag(R.id.form_item, item)
            viewModel.withBinding {
                val photoPayload = viewModel.getPhotoPayload()
                if (photoPayload is PhotoPayload) {
                    // A required photo that is missing shows red, a required photo that is set
                    // shows the optional text on green, and a photo that isn't required shows
                    // blue.
                    if (photoPayload.isRequired) {
                        if (photoPayload.uri == Uri.EMPTY) {
                            statusLabel.setText(R.string.required)
                            statusLabel.setBackgroundResource(R.drawable.tab_red)
                        } else if (photoPayload.uri != Uri.EMPTY) {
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
    }
}
