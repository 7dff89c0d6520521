/*
 * Pairs a LinearLayout root with two text views. kind is stored from the caller, but b() returns
 * the same root for 0, 1, 2 and any other value.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import F1.a_2;

public final class TwoLabelRowBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final AppCompatTextView firstText;

    public final AppCompatTextView secondText;

    public final LinearLayout root;

    /**
     * The text views map by position, the first argument to firstText and the second to
     * secondText; both share one type, so a swap still compiles.
     */
    public TwoLabelRowBinding(LinearLayout linearLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, int i) {
        this.kind = i;
        this.root = linearLayout;
        this.firstText = appCompatTextView;
        this.secondText = appCompatTextView2;
    }

    @Override
    public View b() {
        switch (this.kind) {
            case  0:
            case  2:
            case  1:
            default:
                return (LinearLayout) this.root;
        }
    }
}
