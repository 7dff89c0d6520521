/*
 * inflate creates the alert layout, adds it to the parent when asked, and looks up the title and
 * then the message before it calls the constructor. b() returns the root layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.R;

import F1.a_2;
import androidx.viewbinding.ViewBindings;

/**
 * Binds dialog_bottom_alert: a vertical layout (the root) with the title and the message; the
 * dialog's buttons are added to the layout.
 */
public final class BottomAlertDialogBinding implements a_2 {
    public final LinearLayout layout;
    public final MaterialTextView title;
    public final MaterialTextView message;

    public BottomAlertDialogBinding(LinearLayout layout, MaterialTextView title, MaterialTextView message) {
        this.layout = layout;
        this.title = title;
        this.message = message;
    }

    /**
     * With attach true, parent must be non-null. Inflating with false first keeps the returned
     * view the layout root rather than the parent.
     */
    public static BottomAlertDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.dialog_bottom_alert, parent, false);
        if (attach) {
            parent.addView(root);
        }
        // id always holds the lookup in progress, so the exception names the view that was
        // missing. For example, if the title is found but the message is not, id is alert_message
        // by the time it throws.
        int id = R.id.alert_title;
        MaterialTextView title = ViewBindings.findChildViewById(root, id);
        if (title != null) {
            id = R.id.alert_message;
            MaterialTextView message = ViewBindings.findChildViewById(root, id);
            if (message != null) {
                return new BottomAlertDialogBinding((LinearLayout) root, title, message);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public View b() {
        return layout;
    }
}
