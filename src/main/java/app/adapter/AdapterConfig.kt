package app.adapter

import androidx.recyclerview.widget.DiffUtil
import settings.SettingItemUi

/** How the settings list tells its rows apart: one row per key, redrawn when its state or value changes. */
object AdapterConfig {
    @JvmField
    val DEFAULT: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            if (oldItem is SettingItemUi && newItem is SettingItemUi) oldItem.id == newItem.id else oldItem == newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
