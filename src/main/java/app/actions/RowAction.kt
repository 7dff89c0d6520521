package app.actions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.CardBinding
import app.binding.ContentBinding
import app.binding.CounterBinding
import app.binding.IconRowBinding
import app.binding.LinearIconBinding
import app.binding.MultiLayoutBinding
import app.binding.NotifyBinding
import app.forms.capture.GalleryItem
import app.model3.Metadata
import app.ui.adapters.ItemViewHolder
import com.bumptech.glide.Glide
import ui.forms.FormFieldHolder

/**
 * Shows the files of a captured sub-form's row once its views are laid out (posted to a view of [holder]), by kind:
 * 5 and 7 the first two photos of a multi-photo sub-form and how many more it has (data: GalleryItems), 6 and 9 a
 * signature or a location snapshot (data: its path), 8 a photo (data: Metadata of path and caption); on the review
 * rows 11 a signature (data: its path), 12 a photo (data: Metadata of path and caption), 13 an image (data: its path).
 */
class RowAction(private val kind: Int, private val holder: Any, private val data: Any?) : Runnable {

    private fun show(path: String?, view: View) {
        if (path.isNullOrBlank()) return
        Glide.with(view).load(path).into(view as ImageView)
    }

    private fun gallery(first: View, second: View, more: View) {
        val items = (data as List<*>).filterIsInstance<GalleryItem>()
        show(items.getOrNull(0)?.path, first)
        show(items.getOrNull(1)?.path, second)
        val extra = (items.firstOrNull()?.count ?: 0) - 2
        (more as TextView).text = if (extra > 0) "+$extra" else ""
        more.visibility = if (extra > 0) View.VISIBLE else View.INVISIBLE
    }

    override fun run() {
        when (kind) {
            5 -> (((holder as FormFieldHolder).binding) as CounterBinding).let { gallery(it.firstView, it.secondView, it.thirdView) }
            7 -> (((holder as FormFieldHolder).binding) as MultiLayoutBinding).let { gallery(it.imageView, it.titleView, it.contentView) }
            6, 9 -> show(data as String?, ((holder as FormFieldHolder).binding as IconRowBinding).icon)
            8 -> show((data as Metadata).key, ((holder as FormFieldHolder).binding as CardBinding).secondView)
            11 -> show(data as String?, ((holder as ItemViewHolder).binding as NotifyBinding).notifyView)
            12 -> show((data as Metadata).key, ((holder as ItemViewHolder).binding as ContentBinding).titleView)
            13 -> show(data as String?, ((holder as ItemViewHolder).binding as LinearIconBinding).icon)
            else -> throw IllegalStateException("RowAction kind $kind has no view")
        }
    }
}
