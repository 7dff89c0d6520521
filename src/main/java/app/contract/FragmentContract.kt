package app.contract

import app.action.CaptionPreviewListener

/**
 * A screen that shows the camera and the caption preview as child sheets: popChildFragment closes
 * them, which is also what closing the caption preview without a photo does.
 */
interface FragmentContract : CaptionPreviewListener {
    fun popChildFragment()

    override fun onCancel() = popChildFragment()
}
