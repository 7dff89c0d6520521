package app.list

import androidx.appcompat.widget.AppCompatTextView
import app.binding.TwoLabelRowBinding

// The names the message rows read their two texts by: the time and the message.

internal val TwoLabelRowBinding.firstView: AppCompatTextView get() = firstText
internal val TwoLabelRowBinding.secondView: AppCompatTextView get() = secondText

/**
 * A photo row of the captured sub-form review (kind 4, types 2, 7, 8, 9 and 11): the photo and,
 * under it, its caption.
 */
internal fun createImageRow(parent: android.view.ViewGroup): app.ui.adapters.ItemViewHolder {
    val context = parent.context
    val photo = androidx.appcompat.widget.AppCompatImageView(context).apply {
        adjustViewBounds = true
        scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
    }
    val caption = android.widget.TextView(context)
    val column = android.widget.LinearLayout(context).apply {
        orientation = android.widget.LinearLayout.VERTICAL
        addView(photo, android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (200 * context.resources.displayMetrics.density).toInt()))
        addView(caption)
    }
    val root = android.widget.FrameLayout(context).apply {
        layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(column)
    }
    return app.ui.adapters.ItemViewHolder(app.binding.ContentBinding(root, photo, caption, 0))
}
