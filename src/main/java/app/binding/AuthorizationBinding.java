/*
 * Holds the authorization screen's views as final references set once by the constructor. b()
 * returns the scrolling root, and nothing here inflates the layout or looks views up.
 */
package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import F1.a_2;

/**
 * Binding of fragment_authorization: the button that asks for the permissions and one text per
 * permission group (location, nearby devices, notifications).
 */
public final class AuthorizationBinding implements a_2 {
    public final NestedScrollView root;
    public final MaterialButton button;
    public final MaterialTextView locationPermissionText;
    public final MaterialTextView nearbyPermissionText;
    public final MaterialTextView notificationPermissionText;

    /**
     * Arguments are stored as given, with no checks. The three permission texts are separate
     * views, so each group's text can be changed on its own.
     */
    public AuthorizationBinding(NestedScrollView root, MaterialButton button, MaterialTextView locationPermissionText,
                                MaterialTextView nearbyPermissionText, MaterialTextView notificationPermissionText) {
        this.root = root;
        this.button = button;
        this.locationPermissionText = locationPermissionText;
        this.nearbyPermissionText = nearbyPermissionText;
        this.notificationPermissionText = notificationPermissionText;
    }

    @Override
    public View b() {
        return root;
    }
}
