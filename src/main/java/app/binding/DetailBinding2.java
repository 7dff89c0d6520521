package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.PasswordTextField;

import F1.a_2;
import app.reauth.ReAuthBindingInflater;

/**
 * Binding of reauth_view (ReAuthBindingInflater builds it): the account's e-mail and password form
 * and the Apple/Google account row of the re-authentication screen. Several names stand for one
 * view: the form is contentLayout/formContainer, the password part passwordLayout/signInContainer,
 * the progress progressBar/progressView/loadingView. The form's collector hides appleView for an
 * Apple account and googleView for a Google one: each names the other provider's button, so that the
 * account's own button stays (socialSignInButton signs in with Apple, googleSignInButton with Google).
 */
public final class DetailBinding2 implements a_2 {
    public final FrameLayout root;
    public final AppCompatImageView appleView, socialSignInButton, googleSignInButton;
    public final LinearLayout socialAccountLayout;
    public final FrameLayout contentLayout, formContainer;
    public final EditText emailField, emailInput;
    public final MaterialTextView passwordActionText, forgotPasswordButton;
    public final AppCompatImageView googleView;
    public final MaterialTextView socialEmailText, emailText;
    public final PasswordTextField passwordField, passwordInput;
    public final ProgressBar progressBar, progressView, loadingView;
    public final MaterialButton signInButton;
    public final FrameLayout passwordLayout, signInContainer;
    public final View closeButton;

    public DetailBinding2(FrameLayout root, AppCompatImageView appleButton, LinearLayout socialAccountLayout,
                          FrameLayout contentLayout, EditText emailField, MaterialTextView passwordActionText,
                          AppCompatImageView googleButton, MaterialTextView socialEmailText, PasswordTextField passwordField,
                          ProgressBar progressBar, MaterialButton signInButton, FrameLayout passwordLayout) {
        this.root = root;
        this.appleView = googleButton;
        this.socialSignInButton = appleButton;
        this.googleSignInButton = googleButton;
        this.socialAccountLayout = socialAccountLayout;
        this.contentLayout = contentLayout;
        this.formContainer = contentLayout;
        this.emailField = emailField;
        this.emailInput = emailField;
        this.passwordActionText = passwordActionText;
        this.forgotPasswordButton = passwordActionText;
        this.googleView = appleButton;
        this.socialEmailText = socialEmailText;
        this.emailText = socialEmailText;
        this.passwordField = passwordField;
        this.passwordInput = passwordField;
        this.progressBar = progressBar;
        this.progressView = progressBar;
        this.loadingView = progressBar;
        this.signInButton = signInButton;
        this.passwordLayout = passwordLayout;
        this.signInContainer = passwordLayout;
        this.closeButton = root.findViewById(R.id.close_button);
    }

    public static DetailBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ReAuthBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }

    @Override
    public View b() {
        return root;
    }
}
