/*
 * Shows a newly generated barcode. It hides the indicator and loads the image from the uri path,
 * or the default camera drawable when the uri is null or blank. It then recomputes the status
 * label.
 */
package app.barcode

import android.net.Uri
import android.view.View
import app.ui.util.loadImageIntoView

internal suspend fun SubFormFragment.applyUri(target: Uri?) {
    binding?.indicator?.visibility = View.GONE

    if (!target?.toString().isNullOrBlank()) {
        binding?.image?.setTag(R.id.image, target)
        binding?.image?.loadImageIntoView(target?.path.toString())
    } else {
        binding?.image?.setImageResource(R.drawable.ic_default_camera)
    }

    withBindingLifecycle { updateStatus(this) }
}
