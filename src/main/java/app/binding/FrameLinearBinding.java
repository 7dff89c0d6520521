/*
 * Holds a FrameLayout root with a label, a text view and a LinearLayout container found inside it.
 * kind is stored from the constructor, but b() returns the same root for every value.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import F1.a_2;

public final class FrameLinearBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final FrameLayout root;

    public final TextView label;


    public final AppCompatTextView text;

    public final LinearLayout container;

    /**
     * The arguments come as root, label, container, text, which differs from the field order; two
     * TextView-typed arguments make a swap compile silently.
     */
    public FrameLinearBinding(FrameLayout frameLayout, TextView textView, LinearLayout linearLayout, AppCompatTextView appCompatTextView, int i) {
        this.kind = i;
        this.root = frameLayout;
        this.label = textView;

        this.container = linearLayout;

        this.text = appCompatTextView;
    }

    @Override
    public View b() {
        switch (this.kind) {
            case  0:
            default:
                return (FrameLayout) this.root;
        }
    }
}
