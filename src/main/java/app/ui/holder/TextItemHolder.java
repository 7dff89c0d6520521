/*
 * Shows an action row whose text depends on the setting key: LogOut and PolicyPrivacy have their
 * own strings and every other key shares one. Clicks on the root go through a ClickRouter built
 * with this holder and the item; refresh and unbind change nothing.
 */
package app.ui.holder;

import app.action.ClickRouter;
import app.binding.NotifyBinding;

import android.widget.FrameLayout;

import com.google.android.material.textview.MaterialTextView;

import settings.SettingItemUi;

public final class TextItemHolder extends ControlViewHolder {
    public static final int VIEW_TYPE = 0;
    public final NotifyBinding binding;

    public TextItemHolder(NotifyBinding notifyBinding) {
        super(notifyBinding.getRoot());
        this.binding = notifyBinding;
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void bind(SettingItemUi settingItemUi) {
        int i;
        ((FrameLayout) this.binding.root).setOnClickListener(new ClickRouter(9, this, settingItemUi));
        MaterialTextView materialTextView = (MaterialTextView) this.binding.notifyView;
        switch (settingItemUi.id) {
            case LogOut:
                i = 2132017458;
                break;
            case PolicyPrivacy:
                i = 2132017684;
                break;
            default:
                i = 2132017804;
                break;
        }
        materialTextView.setText(i);
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void refresh(SettingItemUi settingItemUi) {
    }

    @Override // app.ui.holder.ControlViewHolder
    public final void unbind() {
    }
}
