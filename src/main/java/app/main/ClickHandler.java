/*
 * Click listener that opens a view on the activity by name, choosing "SettingsView" for kind 0 and
 * "ChatsView" for any other kind.
 */
package app.main;

import android.view.View;

import app.navigation.Navigator;

import com.solbeno.presentation.MainActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ClickHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both branches pass the same trailing arguments (false, null, 14), so only the target
        // name depends on kind.
        switch (this.kind) {
            case 0:
                Navigator.navigateTo(this.activity, "SettingsView", false, null, 14);
                break;

            default:
                Navigator.navigateTo(this.activity, "ChatsView", false, null, 14);
        }
    }
}
