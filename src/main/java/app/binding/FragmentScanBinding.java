/*
 * Inflates the document field's layout and finds its four child views; only inflate can do this,
 * because the constructor is private. Each lookup runs only when the one before it succeeded, and
 * the id variable always holds the id being looked up, so the single throw at the end names the
 * first view that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solbeno.presentation.R;

/**
 * Binding of fragment_scan (the document field): the scan button, the empty hint, the progress
 * while pages are added and the list of pages; the root (container) carries the field's state.
 */
public final class FragmentScanBinding implements ViewBinding {
    public final LinearLayout container;
    public final MaterialButton scanButton;
    public final TextView emptyView;
    public final ConstraintLayout progressView;
    public final RecyclerView recycler;

    private FragmentScanBinding(LinearLayout container, MaterialButton scanButton, TextView emptyView,
                                ConstraintLayout progressView, RecyclerView recycler) {
        this.container = container;
        this.scanButton = scanButton;
        this.emptyView = emptyView;
        this.progressView = progressView;
        this.recycler = recycler;
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }

    public static FragmentScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards lets the parent supply layout
        // params while the returned view stays the layout's own root. Asking to attach with a null
        // parent throws.
        View view = inflater.inflate(R.layout.fragment_scan, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // id is updated before each lookup. With the scan button found and the empty view absent,
        // id is R.id.emptyView when the throw is reached, and the message names that view.
        int id = R.id.scanButton;
        MaterialButton scanButton = ViewBindings.findChildViewById(view, id);
        if (scanButton != null) {
            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(view, id);
            if (emptyView != null) {
                id = R.id.progressView;
                ConstraintLayout progressView = ViewBindings.findChildViewById(view, id);
                if (progressView != null) {
                    id = R.id.recycler;
                    RecyclerView recycler = ViewBindings.findChildViewById(view, id);
                    if (recycler != null) {
                        return new FragmentScanBinding((LinearLayout) view, scanButton, emptyView, progressView, recycler);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
