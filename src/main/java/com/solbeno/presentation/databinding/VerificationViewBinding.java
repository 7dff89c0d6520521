/*
 * Binds the verification screen. inflate looks up sixteen views by id, checks each in turn, groups
 * the six code fields into an array and passes everything to the constructor by position. The
 * constructor fills the fields, storing the verify and resend buttons twice each under their
 * second names, and b() returns the FrameLayout container.
 */
package com.solbeno.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.CodeTextField;

import F1.a_2;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of verification_view: the six code digits, the verify and resend buttons, the resend
 * countdown and the two actions it gates. confirmButton is the verify button, actionButton the
 * resend button (the countdown writes its label).
 */
public final class VerificationViewBinding implements a_2 {
    public final FrameLayout container;
    public final MaterialTextView messageText;
    public final LinearLayout codeContainer;
    /**
     * one to six take digits[0] to digits[5] in turn.
     */
    public final CodeTextField one, two, three, four, five, six;
    public final ProgressBar progressBar;
    /**
     * verifyButton and confirmButton hold the same object, as do resendButton and actionButton. A
     * click listener or text set through one name replaces what was set through the other.
     */
    public final MaterialButton verifyButton, confirmButton;
    public final MaterialButton resendButton, actionButton;
    public final LinearLayout messageContainer;
    public final MaterialTextView counterTitle, counterText;
    public final MaterialButton primaryAction, secondaryAction;

    /**
     * digits needs at least six entries, or the constructor throws ArrayIndexOutOfBoundsException;
     * entries past the sixth are ignored.
     */
    public VerificationViewBinding(FrameLayout container, MaterialTextView messageText, LinearLayout codeContainer,
                                   CodeTextField[] digits, ProgressBar progressBar, MaterialButton verifyButton,
                                   MaterialButton resendButton, LinearLayout messageContainer, MaterialTextView counterTitle,
                                   MaterialTextView counterText, MaterialButton primaryAction, MaterialButton secondaryAction) {
        this.container = container;
        this.messageText = messageText;
        this.codeContainer = codeContainer;
        this.one = digits[0];
        this.two = digits[1];
        this.three = digits[2];
        this.four = digits[3];
        this.five = digits[4];
        this.six = digits[5];
        this.progressBar = progressBar;
        this.verifyButton = verifyButton;
        this.confirmButton = verifyButton;
        this.resendButton = resendButton;
        this.actionButton = resendButton;
        this.messageContainer = messageContainer;
        this.counterTitle = counterTitle;
        this.counterText = counterText;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    /** Inflates verification_view; the first missing view aborts with its resource name. */
    public static VerificationViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.verification_view, parent, false);
        // The root is attached before the lookups, so with attachToParent true a failed binding
        // still leaves it in parent. parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        // The indexes matter below: 0 is the message text, 1 the code container, 2 to 7 the code
        // fields, 8 the progress bar, 9 verify and 10 resend. 11 is counter_layout, which becomes
        // messageContainer; 12 and 13 are the counter title and text; 14 and 15 are the primary
        // and secondary actions.
        int[] ids = {R.id.message_text, R.id.code_container, R.id.code_one, R.id.code_two, R.id.code_three,
                R.id.code_four, R.id.code_five, R.id.code_six, R.id.progressBar, R.id.verify_button, R.id.resend_button,
                R.id.counter_layout, R.id.counter_title, R.id.counter_text, R.id.primary_action, R.id.secondary_action};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // Built only after all sixteen ids resolved, so none of these casts sees null.
        CodeTextField[] digits = {(CodeTextField) v[2], (CodeTextField) v[3], (CodeTextField) v[4],
                (CodeTextField) v[5], (CodeTextField) v[6], (CodeTextField) v[7]};
        return new VerificationViewBinding((FrameLayout) root, (MaterialTextView) v[0], (LinearLayout) v[1], digits,
                (ProgressBar) v[8], (MaterialButton) v[9], (MaterialButton) v[10], (LinearLayout) v[11],
                (MaterialTextView) v[12], (MaterialTextView) v[13], (MaterialButton) v[14], (MaterialButton) v[15]);
    }

    @Override
    public View b() {
        return container;
    }
}
