/*
 * Holds a FrameLayout root with a RecyclerView and a MaterialToolbar found inside it, giving
 * direct access to both. b() returns the root unchanged. The constructor arguments follow field
 * order: root, list, toolbar.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import F1.a_2;

public final class FrameRecyclerToolbarBinding implements a_2 {
    public final FrameLayout root;

    public final RecyclerView recyclerView;

    public final MaterialToolbar toolbar;

    public FrameRecyclerToolbarBinding(FrameLayout frameLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar) {
        this.root = frameLayout;
        this.recyclerView = recyclerView;
        this.toolbar = materialToolbar;
    }

    @Override
    public View b() {
        return this.root;
    }
}
