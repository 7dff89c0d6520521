/*
 * Holds the forgot-password form's root and four child views as public final fields, set only by
 * the constructor. It finds no views itself, so whoever builds it must pass views already found in
 * that layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import F1.a_2;

/**
 * Binding of the forgot-password first step (fragment_forgot_password): the e-mail form, its field,
 * progress and submit button.
 */
public final class FragmentBinding implements a_2 {
    public final ConstraintLayout root;
    public final LinearLayout linearLayout;
    public final TextInputEditText emailInput;
    public final ProgressBar progressBar;
    public final MaterialButton submitButton;

    public FragmentBinding(ConstraintLayout root, LinearLayout linearLayout, TextInputEditText emailInput,
                           ProgressBar progressBar, MaterialButton submitButton) {
        this.root = root;
        this.linearLayout = linearLayout;
        this.emailInput = emailInput;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
    }

    @Override
    public View b() {
        return root;
    }
}
