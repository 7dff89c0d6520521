package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import F1.a_2;

/**
 * Binding with no child views; b() returns the LinearLayout root.
 */
public final class LinearSimpleBinding implements a_2 {
    public final LinearLayout root;

    public LinearSimpleBinding(LinearLayout linearLayout) {
        this.root = linearLayout;
    }

    @Override
    public View b() {
        return this.root;
    }
}
