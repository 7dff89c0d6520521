/*
 * Holds the views of a header layout after lookup, so callers reach them through fields instead of
 * searching the hierarchy again. Two constructors fill the same fields from different argument
 * orders. The first takes a LinearLayout root and a caller-given kind. The second takes a
 * FrameLayout root and fixes kind at 2. b() returns the root cast according to kind.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import F1.a_2;

public final class ActivityHeaderBinding implements a_2 {

    // Layout variant this binding was created for; picks the root's type.
    public final int kind;
    public final View progressIndicator;

    public final TextView titleText;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    public final TextView tertiaryText;

    public final TextView subtitleText;
    public final ViewGroup root;

    /**
     * The root here is a LinearLayout, so kind should be 0 or 1; any other value sends b() to its
     * FrameLayout cast, which then throws ClassCastException.
     */
    public ActivityHeaderBinding(LinearLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, LinearProgressIndicator linearProgressIndicator, TextView textView, AppCompatTextView appCompatTextView4, int i) {
        this.kind = i;
        this.root = constraintLayout;
        this.primaryText = appCompatTextView;
        this.secondaryText = appCompatTextView2;
        this.tertiaryText = appCompatTextView3;
        this.progressIndicator = linearProgressIndicator;
        this.titleText = textView;
        this.subtitleText = appCompatTextView4;
    }

    /**
     * Fixes kind at 2 so b() takes its default branch and casts the FrameLayout root back. The
     * progress slot here accepts any View, not only a LinearProgressIndicator.
     */
    public ActivityHeaderBinding(FrameLayout frameLayout, TextView textView, TextView textView2, AppCompatTextView appCompatTextView, TextView textView3, AppCompatTextView appCompatTextView2, View view) {
        this.kind = 2;
        this.root = frameLayout;
        this.titleText = textView;
        this.tertiaryText = textView2;
        this.primaryText = appCompatTextView;
        this.subtitleText = textView3;
        this.secondaryText = appCompatTextView2;
        this.progressIndicator = view;
    }

    @Override
    public View b() {
        switch (this.kind) {
            case  1:
                return (LinearLayout) this.root;
            case  0:
                return (LinearLayout) this.root;
            default:
                return (FrameLayout) this.root;
        }
    }
}
