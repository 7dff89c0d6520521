/*
 * Binds the login form layout. inflate creates view_login_form, looks up each required child by ID
 * in a fixed order, and returns a binding whose fields hold the email, password and
 * repeated-password inputs, the form container, the title, reset-password and version texts, the
 * progress bar and the submit button. The first absent child stops the chain, and its resource
 * name goes into a NullPointerException. b() returns the NestedScrollView root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.PasswordTextField;

import androidx.viewbinding.ViewBindings;
import F1.a_2;

public final class LoginFormBinding implements a_2 {

    public final NestedScrollView scrollView;
    public final PasswordTextField confirmPasswordInput;

    public final TextInputEditText emailInput;
    public final LinearLayout formLayout;

    public final PasswordTextField passwordInput;

    public final ProgressBar progressBar;
    public final MaterialButton submitButton;

    public final MaterialTextView titleText;
    public final MaterialTextView footerText;

    public final MaterialTextView forgotPasswordText;

    /**
     * The argument order differs from the field order: the title text is fifth, the repeated
     * password sixth, the reset-password text eighth and the version text last. These map to
     * titleText, confirmPasswordInput, forgotPasswordText and footerText.
     */
    public LoginFormBinding(NestedScrollView nestedScrollView, TextInputEditText textInputEditText, PasswordTextField passwordTextField, LinearLayout linearLayout, MaterialTextView materialTextView, PasswordTextField passwordTextField2, ProgressBar progressBar, MaterialTextView materialTextView2, MaterialButton materialButton, MaterialTextView materialTextView3) {
        this.scrollView = nestedScrollView;
        this.emailInput = textInputEditText;
        this.passwordInput = passwordTextField;
        this.formLayout = linearLayout;
        this.titleText = materialTextView;
        this.confirmPasswordInput = passwordTextField2;
        this.progressBar = progressBar;
        this.forgotPasswordText = materialTextView2;
        this.submitButton = materialButton;
        this.footerText = materialTextView3;
    }

    public static LoginFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated against viewGroup for layout parameters without attaching; attachment is left
        // to z below.
        View inflate = layoutInflater.inflate(R.layout.view_login_form, viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws NullPointerException. The
        // view is added before the lookups, so a later failure leaves it attached when the
        // exception is thrown.
        if (z) {
            viewGroup.addView(inflate);
        }
        // i is updated before each lookup so the final exception reports the ID that came back
        // null. For example, a missing submit_button puts that ID's resource name into the
        // message.
        int i = R.id.email_input;
        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.email_input);
        if (textInputEditText != null) {
            i = R.id.password_input;
            PasswordTextField passwordTextField = (PasswordTextField) ViewBindings.findChildViewById(inflate, R.id.password_input);
            if (passwordTextField != null) {
                i = R.id.form_layout;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.form_layout);
                if (linearLayout != null) {
                    // The logo and subtitle must exist for inflate to succeed, but the binding
                    // keeps no field for either, so code needing them looks them up by ID.
                    i = R.id.header_logo_image;
                    if (((AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.header_logo_image)) != null) {
                        i = R.id.header_subtitle_text;
                        if (((MaterialTextView) ViewBindings.findChildViewById(inflate, R.id.header_subtitle_text)) != null) {
                            i = R.id.header_title_text;
                            // The header title is kept as titleText.
                            MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(inflate, R.id.header_title_text);
                            if (materialTextView != null) {
                                i = R.id.repeat_password_input;
                                PasswordTextField passwordTextField2 = (PasswordTextField) ViewBindings.findChildViewById(inflate, R.id.repeat_password_input);
                                if (passwordTextField2 != null) {
                                    i = R.id.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progressBar);
                                    if (progressBar != null) {
                                        // The reset_password_text view is stored as
                                        // forgotPasswordText.
                                        i = R.id.reset_password_text;
                                        MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(inflate, R.id.reset_password_text);
                                        if (materialTextView2 != null) {
                                            i = R.id.submit_button;
                                            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.submit_button);
                                            if (materialButton != null) {
                                                // The version text is stored as footerText.
                                                i = R.id.version_text;
                                                MaterialTextView materialTextView3 = (MaterialTextView) ViewBindings.findChildViewById(inflate, R.id.version_text);
                                                if (materialTextView3 != null) {
                                                    // Casts the inflated root to NestedScrollView; a
                                                    // layout with another root class throws
                                                    // ClassCastException here, after every child was
                                                    // found.
                                                    return new LoginFormBinding((NestedScrollView) inflate, textInputEditText, passwordTextField, linearLayout, materialTextView, passwordTextField2, progressBar, materialTextView2, materialButton, materialTextView3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns i into its
        // package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public View b() {
        return (NestedScrollView) this.scrollView;
    }
}
