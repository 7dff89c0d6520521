/*
 * Holds a root plus four child views for several counter-style layouts, with kind naming the
 * layout. inflate fills a CounterView from view_counter and also keeps both image views in the
 * non-final icon fields. bind looks up the index, next, prev and total views in an existing view
 * group and builds kind 7. Both factories check each child in turn and throw NullPointerException
 * naming the first missing ID. b() casts root according to kind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solbeno.presentation.R;
import com.solbeno.presentation.ui.customs.CounterView;

import androidx.viewbinding.ViewBindings;
import F1.a_2;

public final class CounterBinding implements a_2 {

    // Layout variant this binding was created for; picks the root's type.
    public final int kind;
    public final View fourthView;

    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public final ViewGroup root;

    // The icon and the clickable icon of a CounterView (set by inflate).
    public AppCompatImageView icon;
    public AppCompatImageView iconB;

    /**
     * General overload: the views land in firstView to fourthView in argument order, and kind is
     * taken as given.
     */
    public CounterBinding(ViewGroup viewGroup, View view, View view2, View view3, View view4, int i) {
        this.kind = i;
        this.root = viewGroup;
        this.firstView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.fourthView = view4;
    }

    /**
     * Fixes kind 4 for a FrameLayout root. The image view goes to firstView, and the text views go
     * to thirdView, secondView and fourthView in that order.
     */
    public CounterBinding(FrameLayout frameLayout, TextView textView, TextView textView2, AppCompatImageView appCompatImageView, TextView textView3) {
        this.kind = 4;
        this.root = frameLayout;
        this.thirdView = textView;
        this.secondView = textView2;
        this.firstView = appCompatImageView;
        this.fourthView = textView3;
    }

    /**
     * The text view becomes thirdView and the image view firstView. bind uses this overload with
     * kind 7, so prev lands in secondView and total in fourthView.
     */
    public CounterBinding(ViewGroup viewGroup, TextView textView, AppCompatImageView appCompatImageView, View view, View view2, int i2) {
        this.kind = i2;
        this.root = viewGroup;
        this.thirdView = textView;
        this.firstView = appCompatImageView;
        this.secondView = view;
        this.fourthView = view2;
    }

    /**
     * Inflates view_counter into parent (a CounterView): count text, icon, clickable icon and
     * progress; kind 2.
     */
    public static CounterBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // The layout is attached to parent, so parent is both the searched group and the stored
        // root. b() with kind 2 then requires parent to be a CounterView.
        layoutInflater.inflate(R.layout.view_counter, parent, true);
        // i tracks the ID under lookup so the exception below reports whichever one was absent.
        int i = R.id.counter_text;
        TextView text = (TextView) ViewBindings.findChildViewById(parent, i);
        if (text != null) {
            i = R.id.counter_icon;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(parent, i);
            if (icon != null) {
                i = R.id.btnFilter;
                AppCompatImageView iconB = (AppCompatImageView) ViewBindings.findChildViewById(parent, i);
                if (iconB != null) {
                    i = R.id.counter_progress;
                    View progress = ViewBindings.findChildViewById(parent, i);
                    if (progress != null) {
                        // This argument order puts icon in firstView, iconB in secondView, text in
                        // thirdView and progress in fourthView. The two icons are also kept in
                        // typed fields so callers need no cast.
                        CounterBinding binding = new CounterBinding(parent, (View) icon, (View) iconB, (View) text, progress, 2);
                        binding.icon = icon;
                        binding.iconB = iconB;
                        return binding;
                    }
                }
            }
        }
        // Reached only after a null lookup. For example, a missing counter_progress puts that
        // resource name into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(i)));
    }

    /**
     * Searches viewGroup as given without inflating anything, so the group must already contain
     * all four IDs.
     */
    public static CounterBinding bind(ViewGroup viewGroup) {
        // As in inflate, i is reassigned before each lookup so the thrown message names the
        // failing ID.
        int i = R.id.index;
        TextView textView = (TextView) ViewBindings.findChildViewById(viewGroup, R.id.index);
        if (textView != null) {
            i = R.id.next;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(viewGroup, R.id.next);
            if (appCompatImageView != null) {
                i = R.id.prev;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(viewGroup, R.id.prev);
                if (textView2 != null) {
                    i = R.id.total;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(viewGroup, R.id.total);
                    if (textView3 != null) {
                        // Kind 7 falls to the default branch of b(), which returns root without a
                        // cast, so any ViewGroup is accepted.
                        return new CounterBinding(viewGroup, textView, appCompatImageView, textView2, textView3, 7);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(i)));
    }

    @Override
    public View b() {
        // Casts by kind: 0 and 4 give FrameLayout, 1, 3 and 6 LinearLayout, 5 ConstraintLayout, 2
        // CounterView, and any other value the root uncast. A root of the wrong class throws
        // ClassCastException.
        switch (this.kind) {
            case  4:
            case  0:
                return (FrameLayout) this.root;
            default:
                return this.root;
            case  6:
            case  1:
                return (LinearLayout) this.root;
            case  5:
                return (ConstraintLayout) this.root;
            case  3:
                return (LinearLayout) this.root;
            case  2:
                return (CounterView) this.root;
        }
    }
}
