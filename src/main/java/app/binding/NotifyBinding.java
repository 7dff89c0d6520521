/*
 * Binds two different layouts through one class. One is a lone MaterialTextView from
 * view_notify_text_view, built as kind 12 with root and notifyView the same view. The other is
 * main_activity, whose FrameLayout root holds a root_view host and a NotifyView, built as kind 0.
 * The general constructor lets callers record further kinds, which b() maps to a root cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;
import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.NotifyView;

import F1.a_2;

public final class NotifyBinding implements a_2 {

    // Layout variant this binding was created for; picks the root's type.
    public final int kind;
    public final View notifyView;

    public final View root;

    /**
     * kind comes from the caller and must fit the class of the root, since b() casts by it.
     */
    public NotifyBinding(View view, View view2, int i) {
        this.kind = i;
        this.root = view;
        this.notifyView = view2;
    }

    /**
     * Kind 0; only root and the NotifyView are stored, so the host frame is reached by its ID if
     * needed.
     */
    public NotifyBinding(FrameLayout frameLayout, FrameLayout frameLayout2, NotifyView notifyView) {
        this.kind = 0;
        this.root = frameLayout;
        this.notifyView = notifyView;
    }

    public static NotifyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated against viewGroup for layout parameters but not attached; the caller adds the
        // view.
        View inflate = layoutInflater.inflate(R.layout.view_notify_text_view, viewGroup, false);
        if (inflate != null) {
            MaterialTextView materialTextView = (MaterialTextView) inflate;
            // The text view serves as both root and notifyView, and kind 12 makes b() cast it to
            // MaterialTextView.
            return new NotifyBinding(materialTextView, materialTextView, 12);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * MainActivity's layout (main_activity): the fragment host root_view with the notify_view banner
     * over it; kind 0.
     */
    public static NotifyBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the caller installs the root itself, for example as the
        // activity content.
        View root = layoutInflater.inflate(R.layout.main_activity, null, false);
        FrameLayout host = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.root_view);
        NotifyView notifyView = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.notify_view);
        // Both children are looked up before the check. The message names root_view when that view
        // is missing, and otherwise notify_view.
        if (host == null || notifyView == null) {
            int missing = host == null ? R.id.root_view : R.id.notify_view;
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missing));
        }
        return new NotifyBinding((FrameLayout) root, host, notifyView);
    }

    @Override
    public View b() {
        // Casts by kind: 6 gives LinearLayout, 12 MaterialTextView, 4 TextView, 7 RadioGroup, and
        // 0, 1 and every other value FrameLayout. The cast throws ClassCastException if the root
        // is of another class.
        switch (this.kind) {
            case  11:
            case  8:
            case  2:
            case  5:
            case  13:
            case  9:
            case  10:
            case  3:
            default:
                return (FrameLayout) this.root;
            case  6:
                return (LinearLayout) this.root;
            case  0:
                return (FrameLayout) this.root;
            case  12:
                return (MaterialTextView) this.root;
            case  4:
                return (TextView) this.root;
            case  1:
                return (FrameLayout) this.root;
            case  7:
                return (RadioGroup) this.root;
        }
    }
}
