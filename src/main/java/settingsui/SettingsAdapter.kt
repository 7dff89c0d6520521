/*
 * Supplies rows to a RecyclerView list of CapturedSubFormUi items. The constructor's adapterType
 * picks the family of holders, and each item's type picks the layout within it. RecyclerView first
 * asks getItemViewType, and the type it returns is passed to onCreateViewHolder. There, under
 * adapterType 0, most branches take the view returned by e_2.f and look up their required children
 * with ViewBindings. They wrap those children in a binding and a FormFieldHolder, or throw a
 * NullPointerException naming the first child not found. Binding goes through the payload
 * overload, which does a full or a partial refresh and then attaches new click listeners that
 * receive this adapter; recycled holders are released before reuse.
 */
package settingsui

import attach.AttachClickListener
import app.binding.CardBinding
import app.binding.CounterBinding
import app.binding.FrameBinding
import app.binding.FrameLinearBinding
import app.binding.FrameOnlyBinding
import app.binding.IconRowBinding
import app.binding.MultiLayoutBinding
import app.diff.MultiItemDiffCallback
import app.forms.model.CapturedSubFormUi
import app.list.DispatchingClickListener
import list.LongPressListener

import util.ContextUtils

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.e_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings

import com.google.android.material.textview.MaterialTextView

import continuation.CurrentUserContinuation

import ui.form.ActionClickListener
import ui.forms.FormFieldHolder
import ui.forms.FormListHolder
import ui.forms.SubFormViewHolder

import frame.FrameOnlyHolder

/**
 * adapterType is fixed per instance: 0 selects the per-viewType holders below, 1 gives every row a
 * FrameOnlyHolder, and any other value makes the first onCreateViewHolder call throw an Error. The
 * diff callback is cast unchecked to the item type this adapter lists.
 */
class SettingsAdapter(
    val adapterType: Int,
) : ListAdapter<CapturedSubFormUi, SubFormViewHolder>(@Suppress("UNCHECKED_CAST") (MultiItemDiffCallback(5) as androidx.recyclerview.widget.DiffUtil.ItemCallback<CapturedSubFormUi>)) {

    /**
     * Nullable, and null until a caller assigns it.
     */
    var selectedItem: ItemSelectionListener? = null

    /**
     * The item's own type field decides which onCreateViewHolder branch builds its holder. Any
     * exception while reading it, such as an out-of-range position from getItem, becomes 0. Under
     * adapterType 0 that falls to the default createFormListHolder branch.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            getItem(position).type
        } catch (e: Exception) {
            0
        }
    }

    /**
     * RecyclerView calls this before a holder goes back to its pool, so the holder's release runs
     * before it is bound to another item.
     */
    override fun onViewRecycled(holder: SubFormViewHolder) {
        holder.release()
    }

    /**
     * RecyclerView calls this overload for every bind, full or partial. An empty payload list
     * means a full bind through the two-argument overload. Otherwise each payload equal to 0
     * refreshes only through bindSubFormDate, and any other payload value is ignored. Either way
     * the listeners below are attached again, so they refer to the item now at this position.
     */
    override fun onBindViewHolder(holder: SubFormViewHolder, position: Int, payloads: List<Any>) {
        val item = getItem(position)

        when {
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            else -> {
                for (payload in payloads) {
                    when (payload) {
                        0 -> {
                            holder.bindSubFormDate(item!!)
                        }
                    }
                }
            }
        }

        // FrameOnlyHolder rows, which only adapterType 1 creates, get a long-press listener; every
        // other holder gets a plain click listener instead.
        with(holder) {
            when (this) {
                is FrameOnlyHolder -> itemView.setOnLongClickListener(
                    LongPressListener(4, this@SettingsAdapter, item)
                )
                else -> itemView.setOnClickListener(
                    DispatchingClickListener(8, item, this@SettingsAdapter)
                )
            }

            // Every holder's binding is expected to expose forms. Unlike the row listeners, this
            // listener also receives the holder itself.
            binding.forms.setOnClickListener(
                ActionClickListener(this, this@SettingsAdapter, item, 1)
            )

            // Only FormListHolder rows have this second control wired. Its listener receives the
            // adapter and a fixed 3, but not the item.
            if (this is FormListHolder) binding.forms2.setOnClickListener(AttachClickListener(this@SettingsAdapter, 3))
        }
    }

    /**
     * Full bind, reached from the payload overload when no payloads are given; it rebinds the
     * whole row from the item at this position.
     */
    override fun onBindViewHolder(holder: SubFormViewHolder, position: Int) {
        holder.bindSubForm(getItem(position)!!)
    }

    /**
     * adapterType is checked first on every call, then viewType. Under adapterType 0 each numbered
     * branch expects a FrameLayout root with a fixed set of children. Types listed together (2 and
     * 8, 7 and 11) get identical holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubFormViewHolder {
        return when (adapterType) {
            0 -> when (viewType) {
                // Type 1 and every type not listed below, including the 0 that getItemViewType
                // returns on failure, are built by this same factory.
                1 -> CurrentUserContinuation.createFormListHolder(parent)
                2, 8 -> {
                    // missingId starts at the ID that every branch looks up and is overwritten
                    // where a lookup fails, so it names the first child not found. For example, if
                    // the image lookup below returns null, missingId becomes 2131362158 and the
                    // exception message carries that ID's resource name.
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558610, parent, false)
                    val view1 = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362158)
                    if (view1 != null) {
                        val view2 = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362171)
                        if (view2 != null) {
                            val view3 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                            if (view3 != null) {
                                // The cast requires a FrameLayout root; any other root type throws
                                // ClassCastException rather than the missing-view error.
                                val layout = view as FrameLayout
                                return FormFieldHolder(
                                    CardBinding(layout, view2 as View, view1, view3, 7),
                                    CounterBinding.bind(layout),
                                    6
                                )
                            }
                        } else {
                            missingId = 2131362171
                        }
                    } else {
                        missingId = 2131362158
                    }
                    // Reached only after some lookup returned null, because every successful path
                    // returns from inside the nested checks.
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                3 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558499, parent, false)
                    val view1 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                    if (view1 != null) {
                        // Set before the image lookup, because the text view has just been found;
                        // if the image is missing, this is the ID reported.
                        missingId = 2131362515
                        val view2 = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362515)
                        if (view2 != null) {
                            val layout = view as FrameLayout
                            return FormFieldHolder(
                                IconRowBinding(layout, view1, view2),
                                CounterBinding.bind(layout),
                                3
                            )
                        }
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // Needs four children. The image at 2131362407 is only checked for presence and is
                // not passed to the binding.
                4 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558450, parent, false)
                    val view1 = ViewBindings.findChildViewById<TextView>(view, 2131361966)
                    if (view1 != null) {
                        val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362008)
                        if (layout != null) {
                            val view2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                            if (view2 != null) {
                                missingId = 2131362407
                                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362407) != null) {
                                    val layout1 = view as FrameLayout
                                    return FormFieldHolder(
                                        FrameLinearBinding(layout1, view1, layout, view2, 0),
                                        CounterBinding.bind(layout1),
                                        1
                                    )
                                }
                            }
                        } else {
                            missingId = 2131362008
                        }
                    } else {
                        missingId = 2131361966
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // Same shape as type 4, but with a different container ID, no image check and a
                // different last binding argument.
                5 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558617, parent, false)
                    val view1 = ViewBindings.findChildViewById<TextView>(view, 2131361966)
                    if (view1 != null) {
                        val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362007)
                        if (layout != null) {
                            val view2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                            if (view2 != null) {
                                val layout1 = view as FrameLayout
                                return FormFieldHolder(
                                    FrameLinearBinding(layout1, view1, layout, view2, 1),
                                    CounterBinding.bind(layout1),
                                    8
                                )
                            }
                        } else {
                            missingId = 2131362007
                        }
                    } else {
                        missingId = 2131361966
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                6 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558613, parent, false)
                    val view1 = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362227)
                    if (view1 != null) {
                        val view2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                        if (view2 != null) {
                            val layout = view as FrameLayout
                            return FormFieldHolder(
                                IconRowBinding(layout, view1, view2),
                                CounterBinding.bind(layout),
                                7
                            )
                        }
                    } else {
                        missingId = 2131362227
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                9 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558446, parent, false)
                    val view1: View? = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362159)
                    if (view1 != null) {
                        val view2: View? = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362162)
                        if (view2 != null) {
                            val view3: View? = ViewBindings.findChildViewById<TextView>(view, 2131362163)
                            if (view3 != null) {
                                val view4 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                                if (view4 != null) {
                                    val layout = view as FrameLayout
                                    val multiLayout = CounterBinding(layout, view1, view2, view3, view4, 0)
                                    // Two-column layout: the first view takes half the content width,
                                    // the second and third are placed to its right.
                                    val context = layout.context
                                    // Worked example, assuming a 1080 px screen and dpToPx
                                    // returning 3 px per dp: contentWidth = 1080 - 72 = 1008,
                                    // height = 504, and the first view's width = (1008 - 90) / 2 =
                                    // 459. Its left margin is 30 and its top margin is 330.
                                    // Integer division drops any odd pixel.
                                    val contentWidth = ContextUtils.getScreenSize(context).width - ContextUtils.dpToPx(24)
                                    val height = contentWidth / 2
                                    val params = FrameLayout.LayoutParams(
                                        (contentWidth - ContextUtils.dpToPx(30)) / 2,
                                        height
                                    )
                                    params.setMargins(ContextUtils.dpToPx(10), ContextUtils.dpToPx(110), 0, ContextUtils.dpToPx(10))
                                    view1.layoutParams = params
                                    val params1: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(params.width, height)
                                    val width = params.width
                                    // In a left-to-right layout, marginStart reads back the left
                                    // margin set above, so start is the first view's right edge.
                                    // With the example numbers that is 30 + 459 = 489, and the
                                    // second column begins 30 px further, at 519.
                                    val start = params.marginStart + width
                                    params1.setMargins(ContextUtils.dpToPx(10) + start, ContextUtils.dpToPx(110), 0, 0)
                                    // view2 and view3 receive the same params1 object, so they get
                                    // the same size and position and overlap in the second column,
                                    // which has no bottom margin.
                                    view2.layoutParams = params1
                                    view3.layoutParams = params1
                                    // Asks for a new layout pass so the changed params take effect
                                    // on the root.
                                    layout.requestLayout()
                                    return FormFieldHolder(multiLayout, CounterBinding.bind(layout), 0)
                                }
                            } else {
                                missingId = 2131362163
                            }
                        } else {
                            missingId = 2131362162
                        }
                    } else {
                        missingId = 2131362159
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                10 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558581, parent, false)
                    val view1 = ViewBindings.findChildViewById<TextView>(view, 2131361970)
                    if (view1 != null) {
                        val view2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                        if (view2 != null) {
                            val layout = view as FrameLayout
                            return FormFieldHolder(
                                FrameBinding(layout, view1, view2, 1),
                                CounterBinding.bind(layout),
                                4
                            )
                        }
                    } else {
                        missingId = 2131361970
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // Same sizing as type 9, but with five required children. Only the two images and
                // the TextView are resized; the MaterialTextView and the last text view keep the
                // params they already have.
                7, 11 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558583, parent, false)
                    val view1 = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362159)
                    if (view1 != null) {
                        val view2 = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362162)
                        if (view2 != null) {
                            val view3 = ViewBindings.findChildViewById<TextView>(view, 2131362163)
                            if (view3 != null) {
                                val view4 = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362171)
                                if (view4 != null) {
                                    val view5 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                                    if (view5 != null) {
                                        val layout = view as FrameLayout
                                        val card = MultiLayoutBinding(layout, view1, view2, view3, view4, view5)
                                        // Two-column layout: the first image takes half the content width,
                                        // the second image and the label are placed to its right.
                                        val context = layout.context
                                        // Same arithmetic as type 9, so with the example numbers
                                        // the first image is 459 x 504 px and the second column
                                        // starts at 519 px.
                                        val contentWidth = ContextUtils.getScreenSize(context).width - ContextUtils.dpToPx(24)
                                        val height = contentWidth / 2
                                        val params = FrameLayout.LayoutParams(
                                            (contentWidth - ContextUtils.dpToPx(30)) / 2,
                                            height
                                        )
                                        params.setMargins(ContextUtils.dpToPx(10), ContextUtils.dpToPx(110), 0, ContextUtils.dpToPx(10))
                                        view1.layoutParams = params
                                        val params1: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(params.width, height)
                                        val width = params.width
                                        val start = params.marginStart + width
                                        params1.setMargins(ContextUtils.dpToPx(10) + start, ContextUtils.dpToPx(110), 0, 0)
                                        view2.layoutParams = params1
                                        view3.layoutParams = params1
                                        layout.requestLayout()
                                        return FormFieldHolder(card, CounterBinding.bind(layout), 5)
                                    }
                                } else {
                                    missingId = 2131362171
                                }
                            } else {
                                missingId = 2131362163
                            }
                        } else {
                            missingId = 2131362162
                        }
                    } else {
                        missingId = 2131362159
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // Same shape as type 10, differing only in the text view's ID and in the binding's
                // and holder's last arguments.
                16 -> {
                    var missingId = 2131362321
                    val view = e_2.f(parent, 2131558467, parent, false)
                    val view1 = ViewBindings.findChildViewById<TextView>(view, 2131362260)
                    if (view1 != null) {
                        val view2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362321)
                        if (view2 != null) {
                            val layout = view as FrameLayout
                            return FormFieldHolder(
                                FrameBinding(layout, view1, view2, 0),
                                CounterBinding.bind(layout),
                                2
                            )
                        }
                    } else {
                        missingId = 2131362260
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                else -> CurrentUserContinuation.createFormListHolder(parent)
            }
            // Ignores viewType, so every row in this mode gets a FrameOnlyHolder and, in the
            // payload bind, the long-press listener. Any other adapterType reaches the final
            // branch, which throws an Error rather than an Exception, so catch (e: Exception)
            // blocks do not intercept it.
            1 -> {
                val view = e_2.f(parent, 2131558644, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val layout = view as FrameLayout
                FrameOnlyHolder(
                    FrameOnlyBinding(layout),
                    CounterBinding.bind(layout)
                )
            }
            else -> throw Error("Unknown adapter type $adapterType")
        }
    }
}
