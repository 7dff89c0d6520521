/*
 * Holds a FrameLayout root and four text views, filled first to fourth in constructor argument
 * order. kind comes from the caller, but b() returns the root for 0, 1 and every other value.
 * Since all four labels share one type, a caller that swaps arguments still compiles but binds the
 * wrong views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import F1.a_2;

public final class FrameTextBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;

    public final FrameLayout root;

    public final TextView secondLabel;

    public final TextView fourthLabel;
    public final TextView thirdLabel;

    public final TextView firstLabel;

    public FrameTextBinding(FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, int i) {
        this.kind = i;
        this.root = frameLayout;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
        this.fourthLabel = textView4;
    }

    @Override
    public View b() {
        switch (this.kind) {
            case  0:
            case  1:
            default:
                return (FrameLayout) this.root;
        }
    }
}
