package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import settings.SettingItemUi

/**
 * The settings list: one row per SettingItemUi, of the holder its type asks for. [payload] is the
 * screen the rows tell their changes to; [kind] is the list's kind (1: settings).
 */
@Suppress("UNCHECKED_CAST")
class SettingsListAdapter(config: DiffUtil.ItemCallback<Any>, val kind: Int) :
    ListAdapter<Any?, ControlViewHolder>(config as DiffUtil.ItemCallback<Any?>) {

    var payload: Any? = null

    override fun getItemViewType(position: Int): Int = ControlViewHolder.viewTypeOf(getItem(position) as SettingItemUi)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControlViewHolder =
        ControlViewHolder.create(parent, viewType)

    override fun onBindViewHolder(holder: ControlViewHolder, position: Int) {
        holder.listener = payload as? FormListener
        holder.bind(getItem(position) as SettingItemUi)
    }

    override fun onBindViewHolder(holder: ControlViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.listener = payload as? FormListener
            holder.refresh(getItem(position) as SettingItemUi)
        }
    }

    override fun onViewRecycled(holder: ControlViewHolder) {
        holder.unbind()
    }
}
