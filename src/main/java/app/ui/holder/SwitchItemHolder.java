/*
 * Binds an on/off setting to a MaterialSwitch. bind picks the label from the setting key, checks
 * the switch when state is 1 and listens for toggles; each toggle goes to
 * SettingsFragment.updateItem as state 1 or 0 with the bound item's unchanged value, id and type.
 * The BgPermission key is handled apart: its switch is disabled once on and gets an extra click
 * action, and refresh reapplies the checked state and, for that key, the enabled state.
 */
package app.ui.holder;

import app.action.ActionClickListener;
import app.binding.NotifyBinding;
import app.settings.SettingsFragment;

import settings.SettingItemUi;
import settings.SettingKey;

import android.widget.CompoundButton;

import com.google.android.material.materialswitch.MaterialSwitch;

public final class SwitchItemHolder extends ControlViewHolder implements CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_TYPE = 0;
    public SettingItemUi item;
    public final NotifyBinding binding;

    public SwitchItemHolder(NotifyBinding notifyBinding) {
        super(notifyBinding.getRoot());
        this.binding = notifyBinding;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingItemUi settingItemUi = this.item;
        // Nothing is sent before the first bind or without a listener; the listener must be a
        // SettingsFragment.
        if (settingItemUi != null && this.listener != null) {
            SettingsFragment settingsFragment = (SettingsFragment) this.listener;
            int i = z ? 1 : 0;
            String str = settingItemUi.value;
            settingsFragment.updateItem(i, str, settingItemUi.id, settingItemUi.type);
        }
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void bind(SettingItemUi settingItemUi) {
        String string;
        this.item = settingItemUi;
        SettingKey settingKey = settingItemUi.id;
        switch (settingKey) {
            case SosShake:
                string = getResString(2132017773);
                break;
            case SyncForms:
                string = getResString(2132017230);
                break;
            case SyncActivities:
                string = getResString(2132017229);
                break;
            case OnlyByWifi:
                string = getResString(2132017736);
                break;
            case ResumeShipments:
                string = getResString(2132017714);
                break;
            case BgPermission:
                string = getResString(2132017231);
                break;
            case AlarmPermission:
                string = getResString(2132017199);
                break;
            // Keys without a label here show the literal text unknown.
            default:
                string = "unknown";
                break;
        }
        ((MaterialSwitch) this.binding.notifyView).setText(string);
        MaterialSwitch materialSwitch = (MaterialSwitch) this.binding.notifyView;
        int state = settingItemUi.state;
        // Only state 1 counts as on; 0 or any other value leaves the switch off.
        materialSwitch.setChecked(state == 1);
        if (settingKey == SettingKey.BgPermission) {
            // Background permission can only be switched on from here
            materialSwitch.setEnabled(state != 1);
            materialSwitch.setOnClickListener(new ActionClickListener(this, 7));
        } else {
            // The enabled flag and click listener are reset for other keys so a holder reused
            // after showing BgPermission does not keep them.
            materialSwitch.setEnabled(true);
            materialSwitch.setOnClickListener(null);
        }
        materialSwitch.setOnCheckedChangeListener(this);
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void unbind() {
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void refresh(SettingItemUi settingItemUi) {
        NotifyBinding notifyBinding = this.binding;
        boolean z = true;
        ((MaterialSwitch) notifyBinding.notifyView).setChecked(settingItemUi.state == 1);
        // Same rule as in bind: for BgPermission, state 1 disables the switch and anything else
        // enables it; other keys keep their enabled flag.
        if (settingItemUi.id == SettingKey.BgPermission) {
            ((MaterialSwitch) notifyBinding.notifyView).setEnabled(settingItemUi.state != 1 ? z : false);
        }
    }
}
