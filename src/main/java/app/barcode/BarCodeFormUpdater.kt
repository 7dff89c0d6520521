/*
 * Refreshes the sub-form for an entry. It shows the progress indicator and waits 300 ms. It then
 * puts the code into the text area and hides the indicator. Next it shows the target image or the
 * default camera drawable, and it finally recomputes the status label.
 */
package app.barcode

import android.net.Uri
import android.view.View
import app.binding.SubFormBarCodeBinding
import app.payload.CodePayload
import app.ui.util.loadImageIntoView
import kotlinx.coroutines.delay

internal suspend fun SubFormFragment.updateForm(binding: SubFormBarCodeBinding, item: CodePayload, target: Uri?) {
    this.binding?.indicator?.show()

    delay(300)

    binding.root.requestFocus()

    // Swap the text without triggering this fragment's own watcher.
    this.binding?.area?.run {
        removeTextChangedListener(this@updateForm)
        setText(item.code)
        addTextChangedListener(this@updateForm)
    }

    this.binding?.indicator?.visibility = View.GONE

    // A null target becomes a null string, which counts as blank, so it gets the default drawable.
    if (!target?.toString().isNullOrBlank()) {
        this.binding?.image?.setTag(R.id.image, target)
        this.binding?.image?.loadImageIntoView(target?.path.toString())
    } else {
        this.binding?.image?.setImageResource(R.drawable.ic_default_camera)
    }

    withBindingLifecycle { updateStatus(this) }
}
