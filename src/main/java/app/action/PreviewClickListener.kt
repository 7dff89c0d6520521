/*
 * Handles taps for PhotoCaptionPreview according to the action code it was built with. Code 0
 * sends onCancel to the preview's listener. Any other code, when the preview has a photo URI, puts
 * an ImageEditView for that URI into the preview's container on the child back stack, so the
 * editor's close and save return to the preview.
 */
package app.action

import android.os.Bundle
import android.view.View

class PreviewClickListener (
    private val fragment: PhotoCaptionPreview,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.listener?.onCancel()
            else -> {
                fragment.photoUri?.let { uri ->
                    val transaction = fragment.childFragmentManager.beginTransaction()
                    val editFragment = ImageEditView()
                    val args = Bundle()
                    args.putParcelable("image:key", uri)
                    editFragment.arguments = args
                    transaction.replace(R.id.container, editFragment, ImageEditView::class.java.name)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            }
        }
    }
}
