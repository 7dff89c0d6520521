/*
 * Supplies DiffUtil decisions for three row models chosen by kind: 0 compares ChatUi, 1 UserUi and
 * any other value MessageUi. Rows count as the same item when their ids match; contents also
 * compare the fields each row shows, and two kinds return a string payload so the adapter can
 * update part of a row.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil
import app.model2.ChatUi
import app.model2.MessageUi
import app.model2.UserUi

class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        when (kind) {
            0 -> {
                val x = oldItem as ChatUi
                val y = newItem as ChatUi
                return x.id == y.id && x.lastMessage == y.lastMessage
            }
            1 -> {
                val x = oldItem as UserUi
                val y = newItem as UserUi
                return x.id == y.id && x.username == y.username
            }
            else -> {
                val x = oldItem as MessageUi
                val y = newItem as MessageUi
                return x.id == y.id && x.message == y.message && x.date == y.date
            }
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        when (kind) {
            0 -> {
                val x = oldItem as ChatUi
                val y = newItem as ChatUi
                return x.id == y.id
            }
            1 -> {
                val x = oldItem as UserUi
                val y = newItem as UserUi
                return x.id == y.id
            }
            else -> {
                val x = oldItem as MessageUi
                val y = newItem as MessageUi
                return x.id == y.id
            }
        }
    }

    /**
     * DiffUtil asks for a payload only for same-id rows whose contents differ; returning null
     * means the row is fully rebound.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        when (kind) {
            0 -> {
                val x = oldItem as ChatUi
                val y = newItem as ChatUi
                return if (x.lastMessage != y.lastMessage) "MESSAGE_CHANGE" else null
            }
            2 -> {
                val x = oldItem as MessageUi
                val y = newItem as MessageUi
                // Only a date change yields a payload: if just the text changes, contents differ
                // but null is returned, so the row is fully rebound.
                return if (x.date != y.date) "MESSAGE_CHANE" else null
            }
            else -> return super.getChangePayload(oldItem, newItem)
        }
    }

    companion object {
        @JvmField
        val PAIR_DIFF = ItemDiffCallback(1)
        @JvmField
        val ROW_DIFF = ItemDiffCallback(2)
        @JvmField
        val SECTION_DIFF = ItemDiffCallback(0)
    }
}
