/*
 * Holds a RelativeLayout root with four image views, a FrameLayout container and a RecyclerView
 * found inside it. b() returns the root, not the inner container.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

public final class RelativeGalleryBinding implements a_2 {
    public final FrameLayout container;

    public final AppCompatImageView firstImage;

    public final AppCompatImageView fourthImage;

    public final AppCompatImageView secondImage;

    public final AppCompatImageView thirdImage;

    public final RelativeLayout root;
    public final RecyclerView recyclerView;

    /**
     * The argument order is root, first image, container, second and third images, list, fourth
     * image, so the images are not adjacent. Swapping two image arguments compiles but binds the
     * wrong views.
     */
    public RelativeGalleryBinding(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, FrameLayout frameLayout, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, RecyclerView recyclerView, AppCompatImageView appCompatImageView4) {

        this.root = relativeLayout;
        this.firstImage = appCompatImageView;
        this.container = frameLayout;
        this.secondImage = appCompatImageView2;
        this.thirdImage = appCompatImageView3;
        this.recyclerView = recyclerView;
        this.fourthImage = appCompatImageView4;
    }

    @Override
    public View b() {
        return this.root;
    }
}
