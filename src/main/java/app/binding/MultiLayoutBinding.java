/*
 * Holds the views of one of several layouts under one type, with variant naming which layout it is
 * and so which class the root view has. Three constructors fill the same six view fields: one
 * fixes variant 0 on a LinearLayout root, one fixes variant 1 on a FrameLayout root, and one takes
 * the variant as an argument. getRoot casts rootView back to the class that variant expects.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class MultiLayoutBinding implements ViewBinding {
    // Selects which layout this binding holds and therefore the type of its root view
    public final int variant;
    public final ViewGroup rootView;
    public final View contentView;
    public final View titleView;
    public final View actionView;
    public final View listView;
    public final AppCompatImageView imageView;

    /**
     * Fixes variant 0, the only variant that getRoot treats as a LinearLayout root.
     */
    public MultiLayoutBinding(LinearLayout rootView, TextView contentView, TextView titleView,
                               MaterialButton actionView, RecyclerView listView, AppCompatImageView imageView) {
        this.variant = 0;
        this.rootView = rootView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.actionView = actionView;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public final View getRoot() {
        // Variant 2 expects a MaterialCardView, which the FrameLayout constructor can accept
        // because that card view is a FrameLayout subclass; a plain FrameLayout with variant 2
        // throws ClassCastException here.
        switch (variant) {
            case 0:
                return (LinearLayout) rootView;
            case 1:
                return (FrameLayout) rootView;
            case 2:
                return (MaterialCardView) rootView;
            default:
                return (FrameLayout) rootView;
        }
    }

    /**
     * With variant 0 this FrameLayout root fails the LinearLayout cast in getRoot; variant 2 needs
     * a MaterialCardView, and any other value works with a plain FrameLayout.
     */
    public MultiLayoutBinding(FrameLayout rootView, AppCompatImageView imageView, View contentView, TextView titleView,
                               View actionView, View listView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.imageView = imageView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.actionView = actionView;
        this.listView = listView;
    }

    /**
     * Fixes variant 1; here titleView holds an image view and listView a text view, so code
     * reading these fields cannot go by their names.
     */
    public MultiLayoutBinding(FrameLayout rootView, AppCompatImageView imageView, AppCompatImageView titleView,
                               TextView contentView, MaterialTextView actionView, AppCompatTextView listView) {
        this.variant = 1;
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.contentView = contentView;
        this.actionView = actionView;
        this.listView = listView;
    }
}
