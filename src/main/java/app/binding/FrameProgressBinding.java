/*
 * Holds a FrameLayout root with an image, an inner FrameLayout container, a ProgressBar and a
 * RecyclerView found inside it. b() returns the outer root, not the inner container.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

public final class FrameProgressBinding implements a_2 {
    public final AppCompatImageView image;

    public final ProgressBar progressBar;

    public final FrameLayout root;

    public final FrameLayout container;

    public final RecyclerView recyclerView;

    /**
     * The argument order is root, image, inner container, progress bar, list; the two FrameLayout
     * arguments must not be swapped.
     */
    public FrameProgressBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView, FrameLayout frameLayout2, ProgressBar progressBar, RecyclerView recyclerView) {

        this.root = frameLayout;
        this.image = appCompatImageView;
        this.container = frameLayout2;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public View b() {
        return this.root;
    }
}
