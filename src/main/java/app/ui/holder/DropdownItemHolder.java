/*
 * Shows an index-valued setting in an AutoCompleteTextView dropdown. The setting's value string is
 * read as a position in the view's adapter: bind and refresh display the adapter item at that
 * position, and bind also registers this holder for clicks. A pick goes to
 * SettingsFragment.updateItem as the position in string form, tagged with the id and type of the
 * item stored at bind; unbind detaches the listener and drops the item.
 */
package app.ui.holder;

import app.binding.NotifyBinding;
import app.settings.SettingsFragment;

import settings.SettingItemUi;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import logging.Logger;

import strings.IntParser;
import app.util.StringUtils;

public final class DropdownItemHolder extends ControlViewHolder implements AdapterView.OnItemClickListener {
    public static final int DEFAULT_TYPE = 0;
    public SettingItemUi item;
    public final NotifyBinding binding;

    public DropdownItemHolder(NotifyBinding notifyBinding) {
        super(notifyBinding.getRoot());
        this.binding = notifyBinding;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SettingItemUi settingItemUi = this.item;
        // Clicks are ignored when no item is bound or no listener is set; the listener must be a
        // SettingsFragment or the cast fails.
        if (settingItemUi != null && this.listener != null) {
            SettingsFragment settingsFragment = (SettingsFragment) this.listener;
            // Picking the third entry sends value "2" with state 0.
            settingsFragment.updateItem(0, String.valueOf(i), settingItemUi.id, settingItemUi.type);
        }
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void bind(SettingItemUi settingItemUi) {
        this.item = settingItemUi;
        String str = settingItemUi.value;
        if (!StringUtils.isEmpty(str)) {
            Adapter adapter = ((AutoCompleteTextView) this.binding.notifyView).getAdapter();
            // Value "2" selects adapter position 2; when parsing gives null, position 0 is shown.
            Integer parseInt = IntParser.parseInt(str);
            int i = 0;
            if (parseInt != null) {
                i = parseInt.intValue();
            }
            // Text is set with filtering off, so the dropdown list is not narrowed to the shown
            // entry.
            Object item = adapter.getItem(i);
            ((AutoCompleteTextView) this.binding.notifyView).setText(item.toString(), false);
        }
        ((AutoCompleteTextView) this.binding.notifyView).setOnItemClickListener(this);
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void unbind() {
        ((AutoCompleteTextView) this.binding.notifyView).setOnItemClickListener(null);
        this.item = null;
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void refresh(SettingItemUi settingItemUi) {
        // Updates only the displayed text; the item kept from bind, and so the id and type sent on
        // click, stay unchanged.
        String str = settingItemUi.value;
        Logger.log(str);
        if (!StringUtils.isEmpty(str)) {
            Adapter adapter = ((AutoCompleteTextView) this.binding.notifyView).getAdapter();
            Integer parseInt = IntParser.parseInt(str);
            int i = 0;
            if (parseInt != null) {
                i = parseInt.intValue();
            }
            Object item = adapter.getItem(i);
            ((AutoCompleteTextView) this.binding.notifyView).setText(item.toString(), false);
        }
    }
}
