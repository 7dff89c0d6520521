package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import F1.a_2;

public final class FrameOnlyBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final FrameLayout root;

    /**
     * The two-argument form selects kind 0, and the one-argument form below selects kind 1.
     */
    public FrameOnlyBinding(FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.kind = 0;
        this.root = frameLayout;
    }

    public FrameOnlyBinding(FrameLayout frameLayout) {
        this.kind = 1;
        this.root = frameLayout;
    }

    /**
     * Both kinds return the same root.
     */
    @Override
    public View b() {
        switch (this.kind) {
            case  0:
            default:
                return this.root;
        }
    }
}
