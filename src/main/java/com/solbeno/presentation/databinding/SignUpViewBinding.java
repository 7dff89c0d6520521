/*
 * Binds the sign-up form. inflate builds the layout, finds each child by id in a fixed order and
 * passes the found views to the constructor by position. b() returns the FrameLayout container.
 */
package com.solbeno.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.PasswordTextField;

import F1.a_2;
import androidx.viewbinding.ViewBindings;

/** Binding of sign_up_view: the new-account form (e-mail, password twice, policy consent). */
public final class SignUpViewBinding implements a_2 {
    public final FrameLayout container;
    public final TextInputEditText email;
    public final PasswordTextField password;
    public final PasswordTextField confirmPassword;
    public final CheckBox policyCheckBox;
    public final MaterialTextView linkText;
    public final ProgressBar progressBar;
    public final MaterialButton submitButton;
    public final MaterialTextView signInLink;

    public SignUpViewBinding(FrameLayout container, TextInputEditText email, PasswordTextField password,
                             PasswordTextField confirmPassword, CheckBox policyCheckBox, MaterialTextView linkText,
                             ProgressBar progressBar, MaterialButton submitButton, MaterialTextView signInLink) {
        this.container = container;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.policyCheckBox = policyCheckBox;
        this.linkText = linkText;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
        this.signInLink = signInLink;
    }

    /** Inflates sign_up_view; the first missing view aborts with its resource name. */
    public static SignUpViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent supplying only layout parameters, so attaching is done
        // by hand just below.
        View root = inflater.inflate(R.layout.sign_up_view, parent, false);
        // With attachToParent true, parent must be non-null or addView throws. The root is
        // attached before any child is checked.
        if (attachToParent) {
            parent.addView(root);
        }
        // This order is the contract with the constructor call below: views[0] is the e-mail input
        // and views[7] the sign-in link. Adding or reordering an id means changing the casts too.
        int[] ids = {R.id.email_input, R.id.password_input, R.id.repeat_password_input, R.id.policy_check,
                R.id.terms_text, R.id.progressBar, R.id.submit_button, R.id.sign_in_link};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The first id with no match aborts the loop. For example, a layout without
            // policy_check fails at index 3, the exception names that id, and the views found
            // before it are dropped.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // The root is cast to FrameLayout, so the layout's top view must be one. Each child cast
        // must match the widget type behind its id.
        return new SignUpViewBinding((FrameLayout) root, (TextInputEditText) views[0], (PasswordTextField) views[1],
                (PasswordTextField) views[2], (CheckBox) views[3], (MaterialTextView) views[4], (ProgressBar) views[5],
                (MaterialButton) views[6], (MaterialTextView) views[7]);
    }

    @Override
    public View b() {
        return container;
    }
}
