/*
 * Binds the signature field's layout. inflate builds it and hands the view to bind, which looks up
 * the four children in turn and wraps them, or throws naming the first one missing. The
 * constructor is private, so these two methods are the only way to get a binding.
 */
package com.solbeno.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.signature.SignatureView;

/**
 * Binding of signature_sub_form: the question text, the drawing pad, the image of a stored signature
 * and the save button.
 */
public final class SignatureSubFormBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView textView;
    public final SignatureView signatureView;
    public final AppCompatImageView signatureImageView;
    public final MaterialButton button;

    private SignatureSubFormBinding(LinearLayout root, TextView textView, SignatureView signatureView,
                                    AppCompatImageView signatureImageView, MaterialButton button) {
        this.root = root;
        this.textView = textView;
        this.signatureView = signatureView;
        this.signatureImageView = signatureImageView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SignatureSubFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, with parent supplying only layout parameters. With
        // attachToParent true, parent must be non-null.
        View view = inflater.inflate(R.layout.signature_sub_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SignatureSubFormBinding bind(View view) {
        // id always holds the last id tried, so the throw below names the missing view. For
        // example, if textView is found but signatureView is not, id is R.id.signatureView when it
        // throws.
        int id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.signatureView;
            SignatureView signatureView = ViewBindings.findChildViewById(view, id);
            if (signatureView != null) {
                id = R.id.signatureImageView;
                AppCompatImageView signatureImageView = ViewBindings.findChildViewById(view, id);
                if (signatureImageView != null) {
                    id = R.id.button;
                    MaterialButton button = ViewBindings.findChildViewById(view, id);
                    if (button != null) {
                        // The passed view itself becomes root and must be a LinearLayout, or the
                        // cast fails.
                        return new SignatureSubFormBinding((LinearLayout) view, textView, signatureView, signatureImageView, button);
                    }
                }
            }
        }
        // Reached only when a lookup returned null, since every path that finds all four views
        // returns above.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
