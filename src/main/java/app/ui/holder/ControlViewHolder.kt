package app.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NotifyBinding
import com.google.android.material.textfield.TextInputLayout
import com.solbeno.presentation.R
import settings.SettingItemUi
import settings.SettingType

/**
 * A row of the settings list. [listener] hears the row's changes; bind shows an item, refresh
 * shows a new state of the same item, unbind lets it go.
 */
abstract class ControlViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @JvmField
    var listener: FormListener? = null

    fun getResString(id: Int): String = itemView.context.getString(id)

    abstract fun bind(settingItemUi: SettingItemUi)

    abstract fun unbind()

    abstract fun refresh(settingItemUi: SettingItemUi)

    companion object {
        /** The row kind of an item: its type's position in [SettingType]. */
        @JvmStatic
        fun viewTypeOf(item: SettingItemUi): Int = item.type.ordinal

        /**
         * A row for [viewType]: the SOS delay and the language pick from a list, a switch turns
         * on and off, a label opens what it names.
         */
        @JvmStatic
        fun create(parent: ViewGroup, viewType: Int): ControlViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (SettingType.entries[viewType]) {
                SettingType.Switch -> SwitchItemHolder(inflate(inflater, parent, R.layout.item_setting_switch))
                SettingType.Label -> TextItemHolder(inflate(inflater, parent, R.layout.item_setting_text))
                SettingType.Sos -> DropdownItemHolder(dropdown(inflater, parent, R.string.settings_sos_delay, R.array.settings_sos_delays))
                SettingType.Language -> DropdownItemHolder(dropdown(inflater, parent, R.string.settings_language, R.array.settings_languages))
            }
        }

        private fun inflate(inflater: LayoutInflater, parent: ViewGroup, layout: Int): NotifyBinding {
            val root = inflater.inflate(layout, parent, false) as FrameLayout
            return NotifyBinding(root, root.findViewById(R.id.setting_control), 1)
        }

        private fun dropdown(inflater: LayoutInflater, parent: ViewGroup, hint: Int, entries: Int): NotifyBinding {
            val binding = inflate(inflater, parent, R.layout.item_setting_dropdown)
            binding.root.findViewById<TextInputLayout>(R.id.setting_field).setHint(hint)
            val field = binding.notifyView as AutoCompleteTextView
            val items = field.resources.getStringArray(entries)
            field.setAdapter(ArrayAdapter(field.context, android.R.layout.simple_list_item_1, items))
            return binding
        }
    }
}
