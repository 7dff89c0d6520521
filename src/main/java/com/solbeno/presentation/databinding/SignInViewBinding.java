/*
 * Holds the sign-in screen's views as public final fields filled by the constructor, with b()
 * returning the scrolling root. Nothing is looked up or checked here: whatever the builder passes,
 * null included, is stored as it is.
 */
package com.solbeno.presentation.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.ui.customs.PasswordTextField;

import F1.a_2;

/**
 * Binding of sign_in_view (SignInBindingInflater builds it): the Apple and Google buttons, the
 * e-mail field, the back link and row, the terms toggle, the return and sign-out actions.
 */
public final class SignInViewBinding implements a_2 {
    public final NestedScrollView root;
    public final AppCompatImageView appleButton;
    public final LinearLayout backRow;
    public final EditText email;
    /**
     * back and backButton are both MaterialTextView and sit apart in the argument list. Swapping
     * them still compiles but wires the wrong view.
     */
    public final MaterialTextView back;
    public final AppCompatImageView googleButton;
    public final LinearLayout termsButton;
    /**
     * passwordField is the project's PasswordTextField widget, not a plain EditText like email.
     */
    public final PasswordTextField passwordField;
    public final ProgressBar progressBar;
    public final MaterialButton returnButton;
    public final MaterialTextView backButton;

    /**
     * The eleven parameters map one to one onto the eleven fields, in the same order.
     */
    public SignInViewBinding(NestedScrollView root, AppCompatImageView appleButton, LinearLayout backRow, EditText email,
                             MaterialTextView back, AppCompatImageView googleButton, LinearLayout termsButton,
                             PasswordTextField passwordField, ProgressBar progressBar, MaterialButton returnButton,
                             MaterialTextView backButton) {
        this.root = root;
        this.appleButton = appleButton;
        this.backRow = backRow;
        this.email = email;
        this.back = back;
        this.googleButton = googleButton;
        this.termsButton = termsButton;
        this.passwordField = passwordField;
        this.progressBar = progressBar;
        this.returnButton = returnButton;
        this.backButton = backButton;
    }

    @Override
    public View b() {
        // Returns root unchanged, the NestedScrollView passed first to the constructor.
        return root;
    }
}
