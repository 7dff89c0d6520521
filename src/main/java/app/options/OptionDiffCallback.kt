/*
 * Decides item identity, content equality and change payloads for two item kinds chosen by the
 * constructor type: TYPE_CONTROL casts items to BasicControl, any other value to
 * CatalogDataSource, and a list holding the other kind fails the cast. Controls match by controlId
 * and sources by sourceId. Control contents and payloads look at the response and, when both
 * configs are CatalogConfig, the option list hash and message. A synchronized new source always
 * counts as changed and yields the OPTION_CHANGE payload that OptionAdapter handles.
 */
package app.options

import androidx.recyclerview.widget.DiffUtil
import app.model3.BasicControl
import app.model3.CatalogConfig
import app.model3.CatalogDataSource

class OptionDiffCallback(private val type: Int) :
    DiffUtil.ItemCallback<Any>() {
    /**
     * Option lists are compared by hashCode only, so lists with equal hashes count as unchanged;
     * when both configs are CatalogConfig the response is not compared here.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (type == TYPE_CONTROL) {
            (oldItem as BasicControl).let { old ->
                (newItem as BasicControl).let { new ->
                    val oldValue = old.configs as? CatalogConfig
                    val newValue = new.configs as? CatalogConfig
                    if (oldValue != null && newValue != null) {
                        oldValue.optionList.hashCode() == newValue.optionList.hashCode() &&
                                oldValue.message == newValue.message
                    } else {
                        // Falls back to the response's equals when either config is not a
                        // CatalogConfig.
                        old.response == new.response
                    }
                }
            }
        } else {
            (oldItem as CatalogDataSource).let {
                // The old item is ignored; e.g. a new item with isSynchronized true gives false,
                // so DiffUtil rebinds the row.
                !(newItem as CatalogDataSource).isSynchronized
            }
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (type == TYPE_CONTROL) {
            (oldItem as BasicControl).let { old ->
                (newItem as BasicControl).let { new ->
                    old.controlId == new.controlId
                }
            }
        } else {
            (oldItem as CatalogDataSource).let { old ->
                (newItem as CatalogDataSource).let { new ->
                    old.sourceId == new.sourceId
                }
            }
        }
    }

    /**
     * Checked in order: a differing response gives "response:change", else a differing option list
     * hash "cat:items:change", else a differing message "cat:status:change", else null.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        if (type == TYPE_CONTROL) {
            (oldItem as BasicControl).let { old ->
                (newItem as BasicControl).let { new ->
                    return if (old.response != new.response) {
                        "response:change"
                    } else {
                        val oldConfigs = old.configs
                        val newConfigs = new.configs
                        if (oldConfigs is CatalogConfig && newConfigs is CatalogConfig) {
                            if (oldConfigs.optionList.hashCode() != newConfigs.optionList.hashCode())
                                "cat:items:change"
                            else if (oldConfigs.message != newConfigs.message)
                                "cat:status:change"
                            else
                                null
                        } else {
                            // Null makes DiffUtil rebind with an empty payload list, which
                            // OptionAdapter treats as a full bind.
                            null
                        }
                    }
                }
            }
        } else {
            (oldItem as CatalogDataSource).let { old ->
                (newItem as CatalogDataSource).let { new ->
                    return if (new.isSynchronized) {
                        // DiffUtil asks for a payload only after areContentsTheSame returned
                        // false, which for sources happens only when the new item is synchronized,
                        // so this branch is the one reached.
                        OptionAdapter.OPTION_CHANGE
                    } else {
                        null
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared instances holding only their constant type, reusable by any adapter.
         */
        val BASIC_CONTROL = OptionDiffCallback(TYPE_CONTROL)
        val CATALOG_DATA_SOURCE = OptionDiffCallback(TYPE_SOURCE)
        /**
         * Any type value other than TYPE_CONTROL takes the CatalogDataSource branches.
         */
        const val TYPE_CONTROL = 0x000
        const val TYPE_SOURCE = 0x001
    }
}
