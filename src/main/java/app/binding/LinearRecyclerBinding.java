/*
 * Pairs a LinearLayout root with a title text and a RecyclerView, and b() returns the root. It has
 * the same fields as LinearListBinding, without the footer text.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

public final class LinearRecyclerBinding implements a_2 {

    public final LinearLayout root;
    public final TextView titleText;

    public final RecyclerView recyclerView;

    public LinearRecyclerBinding(LinearLayout linearLayout, TextView textView, RecyclerView recyclerView) {
        this.root = linearLayout;
        this.titleText = textView;
        this.recyclerView = recyclerView;
    }

    @Override
    public View b() {
        return (LinearLayout) this.root;
    }
}
