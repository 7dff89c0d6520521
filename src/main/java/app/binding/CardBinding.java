/*
 * Holds a root and up to four child views for several card-like layouts, with kind recording which
 * layout built the binding. Four constructors map their arguments to firstView, secondView and
 * textView in different orders, so a caller must pick the overload whose order matches its views.
 * inflate builds the kind 8 variant from view_progress_button and also stores the progress view in
 * thirdView. b() casts root to the class that each kind expects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.solbeno.presentation.ui.customs.ProgressButton;

import com.solbeno.presentation.R;

import F1.a_2;
import androidx.viewbinding.ViewBindings;

public final class CardBinding implements a_2 {

    // Layout variant this binding was created for; picks the root's type.
    public final int kind;
    public final View firstView;

    public final View secondView;
    public final TextView textView;

    public final ViewGroup root;

    // The progress view of a ProgressButton (set by inflate).
    public View thirdView;

    public CardBinding(ViewGroup viewGroup, View view, View view2, TextView textView, int i) {
        this.kind = i;
        this.root = viewGroup;
        this.firstView = view;
        this.secondView = view2;
        this.textView = textView;
    }

    public CardBinding(ViewGroup viewGroup, AppCompatImageView appCompatImageView, View view, TextView textView, int i) {
        this.kind = i;
        this.root = viewGroup;
        this.secondView = appCompatImageView;
        this.firstView = view;
        this.textView = textView;
    }

    public CardBinding(ViewGroup viewGroup, TextView textView, View view, View view2, int i) {
        this.kind = i;
        this.root = viewGroup;
        this.textView = textView;
        this.firstView = view;
        this.secondView = view2;
    }

    /**
     * For a FrameLayout root: the first text view is stored as firstView, the second as textView
     * and the plain view as secondView.
     */
    public CardBinding(FrameLayout frameLayout, AppCompatTextView newsTitle, TextView newsNextTitle, View view, int i) {
        kind = i;
        root = frameLayout;
        firstView = newsTitle;
        textView = newsNextTitle;
        secondView = view;
    }


    /**
     * Inflates view_progress_button into parent (a ProgressButton): message text, status icon and
     * progress; kind 8.
     */
    public static CardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        layoutInflater.inflate(R.layout.view_progress_button, parent, true);
        // i always holds the ID being looked up, so the exception after the chain names the first
        // view that came back null.
        int i = R.id.progress_button_text;
        // The layout was attached to parent, so the children are searched inside parent itself and
        // parent becomes the root.
        TextView text = ViewBindings.findChildViewById(parent, i);
        if (text != null) {
            i = R.id.progress_button_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(parent, i);
            if (icon != null) {
                i = R.id.progress_button_progress;
                View progress = ViewBindings.findChildViewById(parent, i);
                if (progress != null) {
                    // Through this overload the icon lands in secondView and progress in
                    // firstView. thirdView also receives progress because it is the one field no
                    // constructor sets.
                    CardBinding binding = new CardBinding(parent, (View) icon, progress, text, 8);
                    binding.thirdView = progress;
                    return binding;
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing progress_button_icon
        // makes the message end with that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(i)));
    }

    @Override
    public View b() {
        // Casts by kind: 0 gives MaterialCardView, 1 RelativeLayout, 2 LinearLayout, 3 to 7 and 9
        // FrameLayout, 8 ProgressButton, and any other value LinearLayout. A root of another class
        // makes the cast throw ClassCastException.
        switch (this.kind) {
            case  0:
                return (MaterialCardView) this.root;
            case  1:
                return (RelativeLayout) this.root;
            case  2:
                return (LinearLayout) this.root;
            case  3:
            case  4:
            case  5:
            case  6:
            case  7:
                return (FrameLayout) this.root;
            case  8:
                return (ProgressButton) this.root;
            case  9:
                return (FrameLayout) this.root;
            default:
                return (LinearLayout) this.root;
        }
    }
}
