/*
 * Pairs a FrameLayout root with one text view found inside it. b() returns the root unchanged, and
 * the label field gives direct access to the text without another lookup.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import F1.a_2;

public final class FrameLabelBinding implements a_2 {
    public final AppCompatTextView label;

    public final FrameLayout root;

    public FrameLabelBinding(FrameLayout frameLayout, AppCompatTextView appCompatTextView) {
        this.root = frameLayout;
        this.label = appCompatTextView;
    }

    @Override
    public View b() {
        return this.root;
    }
}
