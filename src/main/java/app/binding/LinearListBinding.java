/*
 * Holds a LinearLayout root with a title text, a RecyclerView and a second text view, taken in
 * that constructor order. b() returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

public final class LinearListBinding implements a_2 {

    public final RecyclerView recyclerView;

    public final LinearLayout root;

    public final TextView titleText;

    public final TextView footerText;

    public LinearListBinding(LinearLayout linearLayout, TextView textView, RecyclerView recyclerView, TextView textView2) {
        this.root = linearLayout;
        this.titleText = textView;
        this.recyclerView = recyclerView;
        this.footerText = textView2;
    }

    @Override
    public View b() {
        return (LinearLayout) this.root;
    }
}
