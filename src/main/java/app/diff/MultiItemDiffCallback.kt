/*
 * Compares old and new list items for DiffUtil, using the constructor's type to choose which item
 * class both sides are cast to and which fields count as identity, content and change payload.
 * DiffUtil calls areItemsTheSame first, calls areContentsTheSame only for pairs it judged the
 * same, and asks getChangePayload only when those contents differ. A non-null payload lets the
 * bound holder update part of its view instead of rebinding it fully. An item of another class
 * than the one its type expects fails the cast with a ClassCastException.
 */
package app.diff

import activities.ActivityGroupRow
import activities.ActivityListItem
import activities.ActivityRow
import androidx.recyclerview.widget.DiffUtil
import dialog.DialogItem
import formitems.FormRow
import forms.FormListItem
import items.TypedItem
import options.OptionItem
import review.ReviewEntry
import review.ReviewItem

/**
 * DiffUtil.ItemCallback multi-type, define los métodos agnósticos al tipo, ideal para listas con diferentes clases de items
 * El valor de [type] indica qué clase de item se compara y qué payload se genera ante un cambio.
 */
class MultiItemDiffCallback(val type: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Identity is the key for types 3 and 4 and the id for the rest; the else branch serves every
     * type outside 0 to 5, negative values included.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            0 -> {
                // These casts only narrow the Any parameters so the fields below can be read; a
                // wrongly typed item throws here instead of comparing as unequal.
                oldItem as ActivityListItem
                newItem as ActivityListItem
                oldItem.id == newItem.id
            }

            1 -> {
                oldItem as FormListItem
                newItem as FormListItem
                oldItem.id == newItem.id
            }

            2 -> {
                oldItem as DialogItem
                newItem as DialogItem
                oldItem.id == newItem.id
            }

            3 -> {
                oldItem as OptionItem
                newItem as OptionItem
                oldItem.key == newItem.key
            }

            4 -> {
                oldItem as ReviewItem
                newItem as ReviewItem
                oldItem.key == newItem.key
            }

            5 -> {
                oldItem as ReviewEntry
                newItem as ReviewEntry
                oldItem.id == newItem.id
            }

            else -> {
                oldItem as TypedItem
                newItem as TypedItem
                oldItem.id == newItem.id
            }
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            0 -> {
                oldItem as ActivityListItem
                newItem as ActivityListItem
                // Both items must share the subclass to use its rule; a pair of different
                // subclasses, such as an ActivityRow against an ActivityGroupRow, falls through to
                // the generic id, order and content check.
                if (oldItem is ActivityRow && newItem is ActivityRow) {
                    oldItem.key == newItem.key && oldItem.position == newItem.position && oldItem.status == newItem.status
                } else if (oldItem is ActivityGroupRow && newItem is ActivityGroupRow) {
                    oldItem.key == newItem.key && oldItem.status == newItem.status
                } else {
                    oldItem.id == newItem.id && oldItem.order == newItem.order && oldItem.content == newItem.content
                }
            }

            1 -> {
                oldItem as FormListItem
                newItem as FormListItem
                if (oldItem is FormRow && newItem is FormRow) {
                    // A FormRow counts as unchanged only when key, state and form all match.
                    oldItem.key == newItem.key && oldItem.state == newItem.state && oldItem.form == newItem.form
                } else {
                    oldItem.id == newItem.id && oldItem.status == newItem.status
                }
            }

            2 -> {
                oldItem as DialogItem
                newItem as DialogItem
                oldItem.id == newItem.id && oldItem.value == newItem.value
            }

            3 -> {
                oldItem as OptionItem
                newItem as OptionItem
                oldItem.key == newItem.key && oldItem.label == newItem.label && oldItem.selected == newItem.selected
            }

            4 -> {
                oldItem as ReviewItem
                newItem as ReviewItem
                oldItem.key == newItem.key && oldItem.rejected == newItem.rejected
            }

            5 -> {
                oldItem as ReviewEntry
                newItem as ReviewEntry
                oldItem.id == newItem.id && oldItem.detail == newItem.detail &&
                    oldItem.state == newItem.state && oldItem.checked == newItem.checked
            }

            else -> {
                oldItem as TypedItem
                newItem as TypedItem
                oldItem.id == newItem.id && oldItem.type == newItem.type
            }
        }
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return when (type) {
            0 -> {
                oldItem as ActivityListItem
                newItem as ActivityListItem
                // Only a status change yields a payload; a row whose position alone changed
                // returns null, so it gets a full rebind.
                if (oldItem is ActivityRow && newItem is ActivityRow) {
                    if (oldItem.status == newItem.status) null else "activity_status_change"
                } else if (oldItem is ActivityGroupRow && newItem is ActivityGroupRow) {
                    if (oldItem.status == newItem.status) null else "activity_status_change"
                } else {
                    null
                }
            }

            1 -> {
                oldItem as FormListItem
                newItem as FormListItem
                // A FormRow whose state changed but whose form did not returns null and is rebound
                // fully.
                if (oldItem is FormRow && newItem is FormRow && oldItem.form != newItem.form) {
                    "form_change"
                } else {
                    null
                }
            }

            // Type 2 has no branch here and reaches the else, where the base callback returns
            // null.
            3 -> {
                oldItem as OptionItem
                newItem as OptionItem
                // This payload is the Int 0, not a string, so the receiving holder must not assume
                // one payload type across all lists.
                if (oldItem.selected != newItem.selected) 0 else null
            }

            4 -> {
                oldItem as ReviewItem
                newItem as ReviewItem
                if (oldItem.rejected != newItem.rejected) "rejected:change" else null
            }

            5 -> {
                oldItem as ReviewEntry
                newItem as ReviewEntry
                // Any difference in detail, state or checked yields 0, matching the fields
                // areContentsTheSame checks beyond the id.
                if (oldItem.detail == newItem.detail && oldItem.state == newItem.state && oldItem.checked == newItem.checked) null else 0
            }

            else -> super.getChangePayload(oldItem, newItem)
        }
    }
}
