/*
 * A smooth scroller whose behaviour is chosen by variant. Variant 0 treats target as a
 * CarouselLayoutManager and returns zero distances and a null scroll vector. Variant 1 treats
 * target as a RecyclerHelper: it scrolls toward that helper's snap distance, with a density-based
 * speed and a capped time. Each method defers to LinearScroller for every case it doesn't list. A
 * target of the wrong type throws ClassCastException on the first cast the variant reaches.
 */
package app.ui.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

import recycler.LinearScroller;
import recycler.RecyclerHelper;
import recycler.ScrollAction;

public final class CarouselSmoothScroller extends LinearScroller {
    public final int variant;
    public final Object target;

    public CarouselSmoothScroller(Object obj, Context context, int variant) {
        super(context);
        this.variant = variant;
        this.target = obj;
    }

    @Override // recycler.LinearScroller
    public final int calculateDxToMakeVisible(View view, int preference) {
        switch (this.variant) {
            // Calling getClass() on the cast target makes the cast and a null check happen; the
            // distance is 0 either way.
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return 0;
            default:
                return super.calculateDxToMakeVisible(view, preference);
        }
    }

    @Override // recycler.LinearScroller
    public final int calculateDyToMakeVisible(View view, int preference) {
        switch (this.variant) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return 0;
            default:
                return super.calculateDyToMakeVisible(view, preference);
        }
    }

    @Override // recycler.LinearScroller
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.variant) {
            case 1:
                // The speed is 100 divided by the screen density; for example, 100 / 420 dpi gives
                // about 0.238 per pixel.
                return 100.0f / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override // recycler.LinearScroller
    public final int calculateTimeForScrolling(int distance) {
        switch (this.variant) {
            case 1:
                // The base time is capped at 100, so long distances still finish quickly.
                return Math.min(100, super.calculateTimeForScrolling(distance));
            default:
                return super.calculateTimeForScrolling(distance);
        }
    }

    @Override // recycler.LinearScroller
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        switch (this.variant) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return null;
            default:
                return super.computeScrollVectorForPosition(targetPosition);
        }
    }

    @Override // recycler.LinearScroller
    public final void onTargetFound(View view, ScrollAction action) {
        switch (this.variant) {
            case 1:
                RecyclerHelper recyclerHelper = (RecyclerHelper) this.target;
                // Asks the helper for the remaining x and y distances from the found view to its
                // snap point.
                int[] distances = recyclerHelper.calculateDistanceToFinalSnap(recyclerHelper.recyclerView.getLayoutManager(), view);
                int dx = distances[0];
                int dy = distances[1];
                // The time uses the longer axis. For example, dx = -300 and dy = 40 use 300; if
                // that gives the capped 100, then 100 / 0.3356 ≈ 297.97, which rounds up to 298.
                int duration = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356d);
                // A duration of zero leaves the action unchanged.
                if (duration > 0) {
                    DecelerateInterpolator decelerateInterpolator = this.decelerateInterpolator;
                    action.dx = dx;
                    action.dy = dy;
                    action.duration = duration;
                    action.interpolator = decelerateInterpolator;
                    action.changed = true;
                    return;
                }
                return;
            default:
                super.onTargetFound(view, action);
                return;
        }
    }
}
