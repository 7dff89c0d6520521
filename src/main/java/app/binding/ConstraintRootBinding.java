/*
 * Wraps a single ConstraintLayout root with no child references; b() returns it exactly as given.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import F1.a_2;

public final class ConstraintRootBinding implements a_2 {
    public final ConstraintLayout root;

    public ConstraintRootBinding(ConstraintLayout constraintLayout) {
        this.root = constraintLayout;
    }

    @Override
    public View b() {
        return this.root;
    }
}
