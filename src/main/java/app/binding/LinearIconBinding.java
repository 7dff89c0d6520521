/*
 * Pairs a LinearLayout root with an image and a text label. The overload taking the label first
 * records kind 0, and the one taking the image first records kind 1.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import F1.a_2;

public final class LinearIconBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final AppCompatImageView icon;

    public final TextView label;

    public final LinearLayout root;

    public LinearIconBinding(LinearLayout linearLayout, TextView textView, AppCompatImageView appCompatImageView) {
        this.kind = 0;
        this.root = linearLayout;
        this.label = textView;
        this.icon = appCompatImageView;
    }

    public LinearIconBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, TextView textView) {
        this.kind = 1;
        this.root = linearLayout;
        this.icon = appCompatImageView;
        this.label = textView;
    }

    @Override
    public View b() {
        // kind does not change the result, since both overloads store the same three views and the
        // same root.
        switch (this.kind) {
            case  0:
            default:
                return (LinearLayout) this.root;
        }
    }
}
