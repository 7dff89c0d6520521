/*
 * A RecyclerView holder whose item view is the root of a ContentBinding, with the binding kept so
 * that item's views can be reached.
 */
package app.holder;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import app.binding.ContentBinding;

/**
 * Holder backed by a ContentBinding.
 */
public final class BindingHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;
    public final ContentBinding binding;

    public BindingHolder(ContentBinding binding) {
        // The root must be a FrameLayout (variants 0, 1 or 3); a LinearLayout root, such as one
        // from ContentBinding.inflate, throws ClassCastException here.
        super((FrameLayout) binding.rootView);
        this.binding = binding;
    }
}
