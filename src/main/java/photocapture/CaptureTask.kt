package photocapture

import ui.form.PhotoCaptureFragment

/**
 * A delayed step of the recapture screen (posted by TaskRunnable 8 after the chosen photo is
 * shown). Kind 1: the camera, if open on the child back stack, closes so the new photo is visible,
 * and the list shows its first row.
 */
class CaptureTask(private val fragment: PhotoCaptureFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                if (!fragment.isAdded || fragment.isStateSaved) return
                val children = fragment.childFragmentManager
                if (children.backStackEntryCount > 0) children.popBackStack()
                fragment.binding?.recycler?.scrollToPosition(0)
            }
            else -> throw IllegalStateException("CaptureTask kind $kind has no handler")
        }
    }
}
