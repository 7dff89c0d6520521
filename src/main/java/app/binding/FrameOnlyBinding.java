/*
 * Wraps a FrameLayout root for two variants: the two-argument constructor records kind 0 and the
 * one-argument constructor kind 1. inflate builds kind 0 from activity_auth after confirming its
 * container child exists. b() returns the root for either kind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solbeno.presentation.R;

import F1.a_2;
import androidx.viewbinding.ViewBindings;

public final class FrameOnlyBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final FrameLayout root;

    /**
     * Kind 0; only the outer frame is stored as root.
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
     * Inflates activity_auth: a frame whose container child holds the current screen.
     */
    public static FrameOnlyBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must install the root itself,
        // for example as the activity's content view.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_auth, null, false);
        FrameLayout container = ViewBindings.findChildViewById(root, R.id.container);
        // The container is checked before any binding is built; when absent, the
        // NullPointerException carries the container's resource name.
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.container)));
        }
        return new FrameOnlyBinding(root, container);
    }

    @Override
    public View b() {
        switch (this.kind) {
            case  0:
            default:
                return this.root;
        }
    }
}
