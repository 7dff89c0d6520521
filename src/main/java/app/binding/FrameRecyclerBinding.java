/*
 * Pairs a FrameLayout root with the RecyclerView inside it, so list setup code reaches the list
 * directly. b() returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

public final class FrameRecyclerBinding implements a_2 {

    public final FrameLayout root;
    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(FrameLayout frameLayout, RecyclerView recyclerView) {
        this.root = frameLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public View b() {
        return this.root;
    }
}
