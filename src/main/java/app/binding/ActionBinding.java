/*
 * Holds fixed references to the views of the capture screen's layout, so callers reach them
 * without lookups. inflate creates the layout unattached, adds it to the parent only when asked,
 * and passes it to bind. bind checks that every required child exists before it builds the
 * instance through the constructor. The fields are final, so they never change once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solbeno.presentation.R;

/**
 * Binding of sub_form_capture_container_view, the capture screen (ScanFormFragment): the toolbar
 * with the sub-form's title, the content container holding the field (flow_container), the bar
 * with the save button shown for the basic-controls field (headerView), the scan button and the
 * progress shown until the field is ready.
 */
public final class ActionBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, unlike the child views.
     */
    private final FrameLayout rootView;
    public final MaterialToolbar toolbar;
    public final AppCompatTextView titleView;
    public final FrameLayout container;
    public final FrameLayout headerView;
    public final MaterialButton primaryButton;
    public final FloatingActionButton secondaryButton;
    public final ProgressBar progress;

    public ActionBinding(FrameLayout rootView, MaterialToolbar toolbar, AppCompatTextView titleView, FrameLayout container,
                         FrameLayout headerView, MaterialButton primaryButton, FloatingActionButton secondaryButton,
                         ProgressBar progress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.container = container;
        this.headerView = headerView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.progress = progress;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflating with attach false and then adding the view by hand keeps the returned view the
     * layout root rather than the parent. With attachToParent true, parent must be non-null.
     */
    public static ActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sub_form_capture_container_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionBinding bind(View root) {
        // All seven ids are checked before any field is set, so a missing view ends in a
        // NullPointerException that carries its resource name. For example, if only the scan
        // button is absent, the message names the fabScan id, and no field is ever left null.
        int[] ids = {R.id.toolbar, R.id.subtitleView, R.id.container, R.id.dockView, R.id.primaryButton, R.id.fabScan, R.id.progressBar};
        for (int id : ids) {
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        // Layout ids map onto field names that differ: subtitleView becomes titleView, dockView
        // becomes headerView and fabScan becomes secondaryButton. The root must be a FrameLayout
        // or the cast throws.
        return new ActionBinding((FrameLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.subtitleView),
                root.findViewById(R.id.container), root.findViewById(R.id.dockView), root.findViewById(R.id.primaryButton),
                root.findViewById(R.id.fabScan), root.findViewById(R.id.progressBar));
    }
}
