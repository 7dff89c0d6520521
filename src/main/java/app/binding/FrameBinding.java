/*
 * Pairs a FrameLayout root with a title view and a subtitle view, tagged with a variant number.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding implementation for a FrameLayout root.
 */
public final class FrameBinding implements ViewBinding {
    // Selects which layout this binding holds
    public final int variant;
    public final FrameLayout root;
    public final TextView titleView;
    public final AppCompatTextView subtitleView;

    public FrameBinding(FrameLayout root, TextView titleView, AppCompatTextView subtitleView, int variant) {
        this.variant = variant;
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final View getRoot() {
        // Both branches return root, so the variant never changes which view comes back.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
