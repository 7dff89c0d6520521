/*
 * Pairs a ConstraintLayout root with the MaterialButton inside it. b() returns the root, and the
 * button field gives direct access to the button without another lookup.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import F1.a_2;

public final class ConstraintButtonBinding implements a_2 {
    public final MaterialButton button;

    public final ConstraintLayout root;

    public ConstraintButtonBinding(ConstraintLayout constraintLayout, MaterialButton materialButton) {
        this.root = constraintLayout;
        this.button = materialButton;
    }

    @Override
    public View b() {
        return (ConstraintLayout) this.root;
    }
}
