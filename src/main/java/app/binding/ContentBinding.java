/*
 * Holds the views of one of several layouts under one type, with variant recording which layout it
 * is and so which class the root view has. Objects come from the constructors, from inflate, which
 * builds variant 2 on a LinearLayout root, or from bind, which builds variant 0 on a FrameLayout
 * root. getRoot casts rootView back to the class its variant expects, and getMessageText simply
 * forwards to getTextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.presentation.R;

public final class ContentBinding implements ViewBinding {
    // Selects which layout this binding holds and therefore the type of its root view
    public final int variant;
    public final ViewGroup rootView;
    public final View titleView;
    public final View countView;
    /** The list of the variant that has one (variant 0). */
    public RecyclerView list;

    public ContentBinding(ViewGroup rootView, View titleView, TextView countView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleView = titleView;
        this.countView = countView;
    }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so parent only lends its layout params and the caller must add
        // the returned view to a parent itself.
        View view = inflater.inflate(2131558520, parent, false);

        int titleId = 2131362260;
        TextView titleView = ViewBindings.findChildViewById(view, titleId);
        // A missing required child fails at once, with the resource name of its id in the message,
        // instead of leaving a null field to fail later.
        if (titleView == null) {
            String resourceName = view.getResources().getResourceName(titleId);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }

        int countId = 2131362493;
        TextView countView = ViewBindings.findChildViewById(view, countId);
        if (countView == null) {
            String resourceName = view.getResources().getResourceName(countId);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }

        // The inflated root must be a LinearLayout or this cast throws ClassCastException; variant
        // 2 matches the LinearLayout case in getRoot.
        return new ContentBinding((LinearLayout) view, titleView, countView, 2);
    }

    /** The title text (titleView, a TextView in every variant). */
    public TextView getTextView() {
        return (TextView) titleView;
    }

    /** The message the notify banner shows: its title text. */
    public TextView getMessageText() {
        return getTextView();
    }

    @Override
    public final View getRoot() {
        // Variants 0, 1 and 3 expect a FrameLayout root, and 2 or any other number a LinearLayout;
        // a mismatch throws ClassCastException, e.g. a LinearLayout root with variant 1.
        switch (variant) {
            case 0:
                return (FrameLayout) rootView;
            case 1:
                return (FrameLayout) rootView;
            case 2:
                return (LinearLayout) rootView;
            case 3:
                return (FrameLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }

    public ContentBinding(FrameLayout rootView, ConstraintLayout countView, AppCompatTextView titleView) {
        this.variant = 1;
        this.rootView = rootView;
        this.countView = countView;
        this.titleView = titleView;
    }

    public ContentBinding(FrameLayout rootView, ProgressBar countView, AppCompatTextView titleView, RecyclerView listView) {
        this.variant = 0;
        this.rootView = rootView;
        this.titleView = titleView;
        this.countView = countView;
        this.list = listView;
    }

    /** Binds the chat user picker (chat_users_view): progress, empty text and the users. */
    public static ContentBinding bind(View view) {
        // findViewById returns null for an id that is not under view, and casting null succeeds,
        // so a missing child only shows up when its field is used.
        return new ContentBinding((FrameLayout) view,
                (ProgressBar) view.findViewById(R.id.chat_users_progress),
                (AppCompatTextView) view.findViewById(R.id.chat_users_empty),
                (RecyclerView) view.findViewById(R.id.chat_users_list));
    }
}
