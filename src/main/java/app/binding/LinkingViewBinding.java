/*
 * Holds the device-linking layout's root and fourteen child views as public final fields, filled
 * only through the constructor; it looks up no views itself. b hands back the NestedScrollView
 * root for the a_2 contract.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.ui.customs.PasswordTextField;

import F1.a_2;

/**
 * Binding of linking_view (LinkingViewBindingInflater builds it): the device link by QR code or by
 * alias, user and PIN, with the overlay offering the two options.
 */
public final class LinkingViewBinding implements a_2 {
    public final NestedScrollView root;
    public final AppCompatEditText aliasInput;
    public final ConstraintLayout contentLayout;
    public final MaterialTextView helpText;
    public final AppCompatImageView modeIcon;
    public final MaterialButton switchModeButton;
    public final LinearLayout overlayLayout;
    public final AppCompatImageView infoIcon;
    public final AppCompatImageView secondOptionIcon;
    public final MaterialTextView secondOptionLabel;
    public final PasswordTextField passwordField;
    public final ProgressBar progressBar;
    public final AppCompatImageView firstOptionIcon;
    public final MaterialTextView firstOptionLabel;
    public final AppCompatEditText userNameInput;

    /**
     * Arguments are matched by position. Four image views, three text views and two edit texts
     * each share a type, so the compiler cannot tell if two of them are swapped, and callers must
     * keep this exact order.
     */
    public LinkingViewBinding(NestedScrollView root, AppCompatEditText aliasInput, ConstraintLayout contentLayout,
                              MaterialTextView helpText, AppCompatImageView modeIcon, MaterialButton switchModeButton,
                              LinearLayout overlayLayout, AppCompatImageView infoIcon, AppCompatImageView secondOptionIcon,
                              MaterialTextView secondOptionLabel, PasswordTextField passwordField, ProgressBar progressBar,
                              AppCompatImageView firstOptionIcon, MaterialTextView firstOptionLabel,
                              AppCompatEditText userNameInput) {
        this.root = root;
        this.aliasInput = aliasInput;
        this.contentLayout = contentLayout;
        this.helpText = helpText;
        this.modeIcon = modeIcon;
        this.switchModeButton = switchModeButton;
        this.overlayLayout = overlayLayout;
        this.infoIcon = infoIcon;
        this.secondOptionIcon = secondOptionIcon;
        this.secondOptionLabel = secondOptionLabel;
        this.passwordField = passwordField;
        this.progressBar = progressBar;
        this.firstOptionIcon = firstOptionIcon;
        this.firstOptionLabel = firstOptionLabel;
        this.userNameInput = userNameInput;
    }

    @Override
    public View b() {
        return root;
    }
}
