/*
 * Binds one row of a review list and picks how to render it from a view type fixed at
 * construction. The constructor overload decides that type: first by binding class, then by
 * whether an extra Char or Byte argument is passed. bind casts the item to SubFormBodyReview and
 * reads its data in a different shape for each type. It builds nested text views, loads a remote
 * icon, formats a spanned message, or posts RowAction runnables that fill images later.
 */
package app.ui.adapters

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import app.actions.RowAction
import app.binding.ContentBinding
import app.binding.LinearIconBinding
import app.binding.NotifyBinding
import app.model3.Metadata
import app.model4.SoResponse
import app.subform2.ListItem
import app.subform2.SubFormBodyReview
import app.ui.startup.BaseApplication
import app.ui.util.ViewUtils
import com.solbeno.presentation.R
import com.bumptech.glide.l_2

class ItemViewHolder : BaseViewHolder {
    /**
     * Set once by a constructor and read by bind, which casts binding to the class this type
     * implies; a mismatch throws ClassCastException.
     */
    private val viewType: Int
    val binding: ViewBinding

    /**
     * Values are not in declaration order, and TYPE_IMAGE_TEXT (5) has no named branch in bind, so
     * it reaches the else branch.
     */
    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_ICON = 1
        const val TYPE_IMAGE_TEXT = 5
        const val TYPE_MESSAGE = 2
        const val TYPE_TITLE = 3
        const val TYPE_EMPTY = 4
    }


    constructor(binding: NotifyBinding) : super(binding.root) {
        viewType = TYPE_TEXT
        this.binding = binding
    }

    /**
     * The Char and Byte parameters in these overloads are never read; they only select the
     * overload and thus the view type.
     */
    constructor(binding: NotifyBinding, type: Char) : super(binding.root) {
        viewType = TYPE_TITLE
        this.binding = binding
    }

    constructor(binding: NotifyBinding, ignored: Byte) : super(binding.root) {
        viewType = TYPE_MESSAGE
        this.binding = binding
    }

    constructor(binding: LinearIconBinding) : super(binding.root) {
        viewType = TYPE_ICON
        this.binding = binding
    }

    constructor(binding: LinearIconBinding, ignored: Byte) : super(binding.root) {
        viewType = TYPE_IMAGE_TEXT
        this.binding = binding
    }

    constructor(binding: ContentBinding) : super(binding.root) {
        viewType = TYPE_EMPTY
        this.binding = binding
    }

    /**
     * Each branch expects a specific data shape inside the SubFormBodyReview, and a different
     * shape fails its cast.
     */
    override fun bind(item: ListItem) {
        when (viewType) {
            TYPE_TEXT -> {
                val data = (item as SubFormBodyReview).data as List<*>
                val b = binding as NotifyBinding
                (b.notifyView as LinearLayout).removeAllViews()

                // An entry may be a Metadata (a bold line of its value), a list of SoResponse (one
                // option line each) or a String (a plain line); any other entry adds nothing. For
                // example, [Metadata, [r1, r2], "note"] adds four text views.
                for (o in data) {
                    val ctx = b.notifyView as LinearLayout
                    val context = b.root

                    if (o is Metadata) {
                        val tv = TextView(context.context)
                        tv.setTypeface(Typeface.DEFAULT_BOLD)
                        tv.setPadding(0, 10, 0, 0)
                        tv.text = o.value
                        ctx.addView(tv)
                    }

                    // Any non-empty list is treated as SoResponse items; empty lists and non-list
                    // entries skip this block.
                    val responses = o as? List<*>
                    if (responses != null && responses.isNotEmpty()) {
                        for (resp in responses as List<SoResponse>) {
                            val childTv = TextView(context.context)
                            childTv.text = resp.value
                            val type = resp.type
                            val selected = resp.selected
                            // Type 4 options get the check icons and every other type gets the
                            // square icons, each picked by selected.
                            if (type == 4) {
                                val iconRes =
                                    if (selected) R.drawable.ic_eic_check_selected else R.drawable.ic_eic_check_unselect
                                childTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    iconRes, 0, 0, 0
                                )
                            } else {
                                val iconRes =
                                    if (selected) R.drawable.ic_eic_square_selected else R.drawable.ic_eic_square_unselect
                                childTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    iconRes, 0, 0, 0
                                )
                            }
                            childTv.setPadding(0, 10, 0, 0)
                            ctx.addView(childTv)
                        }
                    }

                    if (o is String) {
                        val tvString = TextView(context.context)
                        tvString.setTypeface(Typeface.DEFAULT)
                        tvString.setPadding(0, 0, 0, 0)
                        tvString.text = o.toString()
                        ctx.addView(tvString)
                    }
                }
            }

            TYPE_ICON -> {
                val metadata = (item as SubFormBodyReview).data as Metadata
                val logoUrl = metadata.value
                val b = binding as LinearIconBinding
                b.label.text = logoUrl
                // The loader is reached through the application object. If that object is not a
                // BaseApplication or the loader is null, only the label is set. Note that the
                // label shows value while the icon is loaded from key.
                val logoMaker = itemView.context.applicationContext
                val provider = logoMaker as? BaseApplication
                val component = provider?.requestManager?.value as l_2?
                if (component != null) {
                    component.load(metadata.key).into(b.icon)
                }
            }

            TYPE_MESSAGE -> {
                val data = (item as SubFormBodyReview).data as List<Metadata>
                // Writes "key:\nvalue\n" for each entry and bolds only the key. For example,
                // [(A,1),(B,2)] yields "A:\n1\nB:\n2\n" with A and B bold.
                val ssb = SpannableStringBuilder()

                for (m in data) {
                    val start = ssb.length
                    val boldSpan = StyleSpan(1)
                    ssb.append(m.key)
                    ssb.setSpan(boldSpan, start, ssb.length, 17)
                    ssb.append(":")
                    ssb.append("\n")
                    ssb.append(m.value)
                    ssb.append("\n")
                }

                // The whole text is replaced on each bind, so no content from an earlier bind
                // remains.
                val textView = (binding as NotifyBinding).notifyView as TextView
                textView.setText(ssb, TextView.BufferType.SPANNABLE)
            }

            TYPE_TITLE -> {
                // A null string posts nothing, so the image view is left as it was.
                val urlString = (item as SubFormBodyReview).data as String?
                if (urlString != null) {
                    val imageView = (binding as NotifyBinding).notifyView as AppCompatImageView
                    // Posting defers the load to the view's message queue, so it runs after bind
                    // returns rather than inside it.
                    imageView.post(RowAction(11, this, urlString))
                }
            }

            TYPE_EMPTY -> {
                val metadata = (item as SubFormBodyReview).data as Metadata
                val b = binding as ContentBinding
                // A blank (empty or whitespace) value hides the count view, but its text is still
                // assigned below.
                val hasValue = !metadata.value.isBlank()
                ViewUtils.setVisibleOrGone(b.countView as TextView, hasValue)

                val action = RowAction(12, this, metadata)
                (b.titleView as ImageView).post(action)
                (b.countView as TextView).text = metadata.value
            }

            else -> {
                // TYPE_IMAGE_TEXT lands here; its data is a Pair of an optional icon string and an
                // optional label.
                val activityState = (item as SubFormBodyReview).data as Pair<*, *>
                val scanIcon = activityState.first as String?
                val b = binding as LinearIconBinding

                if (scanIcon != null) {
                    b.icon.post(RowAction(13, this, scanIcon))
                }

                val scanLabel = activityState.second as String?
                b.label.text = if (scanLabel == null || scanLabel.isBlank()) "" else scanLabel
            }
        }
    }
}
