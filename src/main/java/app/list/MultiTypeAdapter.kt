/*
 * One RecyclerView ListAdapter serves several lists, selected by kind: 0 binds MessageUi rows, 1
 * Photo, 2 FolioUi, 3 SubFormSyncTrackingUi, and any other value ListItem rows spread over many
 * layouts. For each kind, getItemViewType picks a view type, onCreateViewHolder inflates a layout
 * and looks up its child views, throwing NullPointerException that names the first required child
 * it cannot find, and the onBindViewHolder overloads fill the holder from the item at that
 * position. Kinds 0 and 3 bind through the payload overload so a DiffUtil payload can update part
 * of a row; the others do a full bind every time. Every branch casts, so the kind must match the
 * item class submitted.
 */
package app.list

import app.action.DismissClickListener
import app.action.DispatchRunnable
import app.action.TouchHandler
import app.api.Photo
import app.binding.CardBinding
import app.binding.CounterBinding
import app.binding.LinearIconBinding
import app.binding.NotifyBinding
import app.binding.TwoLabelRowBinding
import app.folio.FolioUi
import app.model2.MessageUi
import app.subform2.ListItem
import app.subform2.SubFormSyncTrackingUi
import app.subform3.SubFormViewHolder
import app.ui.adapters.BaseViewHolder
import app.ui.adapters.ItemViewHolder
import app.ui.adapters.SubFormStatusViewHolder
import app.ui.progress.ImageLoadListener
import app.ui.progress.LoadingViewHolder
import app.solbeno.util.ConfigUtils
import app.runtime.CursorUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.CircularProgressIndicator
import display.ContextUtils
import folios.FolioViewHolder
import logging.Logger
import messages.TwoLabelViewHolder
import strings.StringUtils

/**
 * The diff callback and kind are given separately and must be paired by the caller; for kind 0,
 * partial date updates only happen if the callback emits the exact payload string checked below,
 * as ItemDiffCallback kind 2 does.
 */
class MultiTypeAdapter(callback: DiffUtil.ItemCallback<Any>, val kind: Int) : ListAdapter<Any, RecyclerView.ViewHolder>(callback) {
    /**
     * Only kinds 0 and 4 report several view types; other kinds get the default, 0, so kinds above
     * 4 still create and bind ListItem rows but always as view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        when (kind) {
            0 -> {
                val item = getItem(position) as MessageUi?
                return item?.type ?: -1
            }
            4 -> {
                val item = getItem(position) as ListItem
                return item.type
            }
            else -> return super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                // View types 0 and 1 inflate different layouts but look up the same two child ids;
                // they differ in the flag passed to TwoLabelRowBinding and in the holder
                // constructor used.
                if (viewType == 0) {
                    val view = LayoutInflater.from(parent.context).inflate(2131558547, parent, false)
                    // missingId records which lookup failed so the exception can name it: it
                    // starts as the first label's id and is switched to the second label's id only
                    // once the first is found.
                    var missingId = 2131362009
                    val firstLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362009)
                    if (firstLabel != null) {
                        val secondLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362258)
                        if (secondLabel != null) {
                            val vb = TwoLabelRowBinding(view as LinearLayout, firstLabel, secondLabel, 0)
                            return TwoLabelViewHolder(vb)
                        }
                        missingId = 2131362258
                    }
                    // Reaching this point means a required child is absent, so the holder is never
                    // built with a missing view.
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                if (viewType == 1) {
                    val view = LayoutInflater.from(parent.context).inflate(2131558548, parent, false)
                    var missingId = 2131362009
                    val firstLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362009)
                    if (firstLabel != null) {
                        val secondLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362258)
                        if (secondLabel != null) {
                            val vb = TwoLabelRowBinding(view as LinearLayout, firstLabel, secondLabel, 1)
                            return TwoLabelViewHolder(vb, 0.toByte())
                        }
                        missingId = 2131362258
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // Every other view type, including -1 for a null message, gets a loading row.
                val view = LayoutInflater.from(parent.context).inflate(2131558501, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val layout = view as FrameLayout
                return LoadingViewHolder(layout)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558643, parent, false)
                // missingId starts as the progress bar's id and is overwritten only on the other
                // two paths: the image view's id when that lookup fails, and the label's id just
                // before its lookup. So a missing progress bar keeps the starting value.
                var missingId = 2131362400
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362382)
                if (imageView != null) {
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131362400)
                    if (progressBar != null) {
                        missingId = 2131362556
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131362556)
                        if (label != null) {
                            val binding = CardBinding(view as FrameLayout, imageView, progressBar, label, 9)
                            return ImageLoadListener(binding)
                        }
                    }
                } else {
                    missingId = 2131362382
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558505, parent, false)
                // Same scheme: each successful lookup moves missingId to the next required child
                // before that child is checked, so the first absent one is the one reported.
                var missingId = 2131362009
                val firstLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362009)
                if (firstLabel != null) {
                    missingId = 2131362111
                    val secondLabel = ViewBindings.findChildViewById<TextView>(view, 2131362111)
                    if (secondLabel != null) {
                        val thirdLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362301)
                        if (thirdLabel != null) {
                            val binding = CardBinding(view as FrameLayout, firstLabel, secondLabel, thirdLabel as View, 3)
                            return FolioViewHolder(binding)
                        }
                        missingId = 2131362301
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558658, parent, false)
                var missingId = 2131362400
                // Five children are required here. checkedId follows the two icon lookups while
                // missingId defaults to the indicator's id; for example, if the second icon is
                // missing, missingId is set to checkedId, which by then is the second icon's id.
                var checkedId = 2131362148
                val firstIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362148)
                if (firstIcon != null) {
                    checkedId = 2131362154
                    val secondIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362154)
                    if (secondIcon != null) {
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131362301)
                        if (label != null) {
                            val indicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view, 2131362400)
                            if (indicator != null) {
                                missingId = 2131362402
                                // This container must be present, but it is not stored in the
                                // binding.
                                if (ViewBindings.findChildViewById<FrameLayout>(view, 2131362402) != null) {
                                    val binding = CounterBinding(view as LinearLayout, firstIcon, secondIcon, label, indicator, 6)
                                    return SubFormViewHolder(binding)
                                }
                            }
                        } else {
                            missingId = 2131362301
                        }
                    } else {
                        missingId = checkedId
                    }
                } else {
                    missingId = checkedId
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                // For ListItem rows the view type is ListItem.type; several types share a layout,
                // and any type not listed falls back to the same item view as type 1.
                when (viewType) {
                    0 -> {
                        val view = LayoutInflater.from(parent.context).inflate(2131558509, parent, false)
                        val content = ViewBindings.findChildViewById<View>(view, 2131362497)
                        if (content == null) {
                            val resourceName = view.resources.getResourceName(2131362497)
                            throw NullPointerException("Missing required view with ID: " + resourceName)
                        }
                        val layout = view as FrameLayout
                        val binding = NotifyBinding(layout, content, 3)
                        // The same root is bound twice: once as NotifyBinding around the content
                        // view and once through CounterBinding.bind, and the holder receives both.
                        return SubFormStatusViewHolder(binding, CounterBinding.bind(layout))
                    }
                    1 -> return ConfigUtils.inflateItemView(parent)
                    2 -> return createImageRow(parent)
                    3 -> {
                        val view = LayoutInflater.from(parent.context).inflate(2131558627, parent, false)
                        val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362515)
                        if (icon == null) {
                            val resourceName = view.resources.getResourceName(2131362515)
                            throw NullPointerException("Missing required view with ID: " + resourceName)
                        }
                        val binding = NotifyBinding(view as FrameLayout, icon, 10)
                        // The extra char and byte arguments here and below only choose among
                        // ItemViewHolder constructor overloads.
                        return ItemViewHolder(binding, '\u0000')
                    }
                    // Types 4 and 5 share one layout with a label and an icon.
                    4, 5 -> {
                        val view = LayoutInflater.from(parent.context).inflate(2131558623, parent, false)
                        var missingId = 2131361966
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131361966)
                        if (label != null) {
                            missingId = 2131362164
                            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362164)
                            if (icon != null) {
                                val binding = LinearIconBinding(view as LinearLayout, label, icon)
                                return ItemViewHolder(binding)
                            }
                        }
                        val resourceName = view.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                    6 -> {
                        val view = LayoutInflater.from(parent.context).inflate(2131558626, parent, false)
                        var missingId = 2131362227
                        val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362227)
                        if (icon != null) {
                            missingId = 2131362331
                            val label = ViewBindings.findChildViewById<TextView>(view, 2131362331)
                            if (label != null) {
                                // Here the icon comes before the label in the binding arguments,
                                // the reverse order of types 4 and 5.
                                val binding = LinearIconBinding(view as LinearLayout, icon, label)
                                return ItemViewHolder(binding, 0.toByte())
                            }
                        }
                        val resourceName = view.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                    // These types reuse the same image row as type 2.
                    7, 8, 9, 11 -> return createImageRow(parent)
                    // Types 10 and 16 share a single-label layout.
                    10, 16 -> {
                        val view = LayoutInflater.from(parent.context).inflate(2131558624, parent, false)
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131362260)
                        if (label == null) {
                            val resourceName = view.resources.getResourceName(2131362260)
                            throw NullPointerException("Missing required view with ID: " + resourceName)
                        }
                        val binding = NotifyBinding(view as FrameLayout, label, 9)
                        return ItemViewHolder(binding, 0.toByte())
                    }
                    else -> return ConfigUtils.inflateItemView(parent)
                }
            }
        }
    }

    /**
     * RecyclerView's default payload overload calls this two-argument one, so kinds 1, 2 and the
     * ListItem kinds bind here. Kinds 0 and 3 instead forward to the payload overload with an
     * empty list, which makes it do a full bind; those branches there must not call super, or the
     * two overloads would call each other without end.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> this.onBindViewHolder(holder, position, mutableListOf())
            1 -> {
                val binding = holder as ImageLoadListener
                // Kind 1 does not accept null items; the non-null assertion throws on one.
                val item = (getItem(position) as Photo?)!!
                // registered equal to 0 shows the first text with the primary border; any other
                // value shows the remove text with the destructive border. Both branches set both
                // properties, so a recycled holder never keeps the other style.
                if (item.registered == 0) {
                    binding.binding.textView.apply {
                        setText(R.string.txt_action_why_text)
                        setBackgroundResource(R.drawable.bg_primary_border_8)
                    }
                } else {
                    binding.binding.textView.apply {
                        setText(R.string.txt_remove_action)
                        setBackgroundResource(R.drawable.bg_destructive_border_8)
                    }
                }
                binding.let {
                    (it.binding.secondView as AppCompatImageView).setImageResource(R.drawable.bg_btn_delete)
                    (it.binding.secondView as AppCompatImageView).post(DispatchRunnable(21, it, item))
                }
            }
            2 -> {
                val item = holder as FolioViewHolder
                val folio = getItem(position) as FolioUi?
                if (folio != null) {
                    item.binding.let { binding ->
                        (binding.secondView as AppCompatTextView).text = if (StringUtils.isNullOrEmpty(folio.activityTitle)) folio.formName else folio.activityTitle
                        (binding.firstView as AppCompatTextView).text = folio.date
                        binding.textView.text = folio.folio
                        // The handler captures this holder and folio, so rebinding a recycled
                        // holder replaces the previous row's handler.
                        binding.textView.setOnTouchListener(TouchHandler(3, item, folio))
                    }
                }
            }
            3 -> {
                val item = holder as SubFormViewHolder
                val payloads = ArrayList<Any>()
                // An empty payload list makes the kind 3 branch of the payload overload do a full
                // bind.
                onBindViewHolder(item, position, payloads)
            }
            else -> {
                val bsHolder = holder as BaseViewHolder
                val bsItem = getItem(position) as ListItem?
                bsItem?.let {
                    // An exception while binding one row is logged and swallowed, so that row may
                    // be left partly bound but the list keeps working.
                    try {
                        bsHolder.bind(it)
                    }
                    catch (ex: Exception) {
                        Logger.logError(ex)
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (kind) {
            0 -> {
                val item = getItem(position) as MessageUi?
                item?.let { message ->
                    if (payloads.count() > 0) {
                        for (i in payloads) {
                            // This string must equal the one the diff callback emits, which
                            // ItemDiffCallback kind 2 does only for a date change; otherwise the
                            // row keeps its old date.
                            if (i == "MESSAGE_CHANE") {
                                if (holder is TwoLabelViewHolder) {
                                    // Both layout types refresh the first label the same way.
                                    when (holder.layoutType) {
                                        0 -> {
                                            (holder.binding as TwoLabelRowBinding).let { binding ->
                                                binding.firstView.text = holder.formatDate(message.date)
                                            }
                                        }
                                        else -> {
                                            (holder.binding as TwoLabelRowBinding).let { binding ->
                                                binding.firstView.text = holder.formatDate(message.date)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without payloads both labels are set from the message; layout type 0
                        // also decides the drawable and listeners per sender.
                        if (holder is TwoLabelViewHolder) {
                            when (holder.layoutType) {
                                0 -> {
                                    (holder.binding as TwoLabelRowBinding).let { binding ->
                                        binding.secondView.text = message.message
                                        binding.firstView.text = holder.formatDate(message.date)
                                        // Messages from this sender get an end icon and a touch handler
                                        if (message.userId == "f622c427-99dd-42bf-b604-3ace765617f2") {
                                            binding.secondView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                0, 0, R.drawable.ic_whatsapp, 0
                                            )
                                            binding.secondView.compoundDrawablePadding = ContextUtils.dp(12)
                                            binding.secondView.setOnTouchListener(TouchHandler(2, holder, message))
                                            // Holders are recycled, so the root's click listener
                                            // is cleared here; a row last bound with
                                            // DismissClickListener(7) would otherwise keep it.
                                            binding.root.setOnClickListener(null)
                                        } else {
                                            // Resetting the drawable and touch listener undoes the
                                            // other branch on a reused holder, so another sender's
                                            // icon and handler do not remain.
                                            binding.secondView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                                            binding.secondView.setOnTouchListener(null)
                                            binding.root.setOnClickListener(DismissClickListener(7))
                                        }
                                    }
                                }
                                else -> {
                                    (holder.binding as TwoLabelRowBinding).let { binding ->
                                        binding.secondView.text = message.message
                                        binding.firstView.text = holder.formatDate(message.date)
                                        // Other layout types always get a root click listener,
                                        // built with 8 instead of 7.
                                        binding.root.setOnClickListener(DismissClickListener(8))
                                    }
                                }
                            }
                        } else {
                            if (holder is LoadingViewHolder) {
                                MultiTypeAdapter::class
                            }
                        }
                    }
                }
            }
            // Kinds 1 and 2 go through super, which calls the two-argument overload, so payloads
            // are ignored and every update is a full bind.
            1 -> super.onBindViewHolder(holder, position, payloads)
            2 -> super.onBindViewHolder(holder, position, payloads)
            3 -> {
                val item = holder as SubFormViewHolder
                val folio = getItem(position) as SubFormSyncTrackingUi?
                folio?.let { folioObj ->
                    if (payloads.count() > 0) {
                        for (i in payloads) {
                            // Only this status payload triggers the lighter updateProgress; any
                            // other payload value is ignored.
                            if (i == "subform_status_change") {
                                item.updateProgress(folioObj)
                            }
                        }
                    } else {
                        // Errors during a full bind are logged rather than thrown, as in the
                        // ListItem branch.
                        try {
                            item.bind(folioObj)
                        }
                        catch (ex: Exception) {
                            Logger.logError(ex)
                        }
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

}
