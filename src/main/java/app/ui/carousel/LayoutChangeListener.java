/*
 * A layout-change callback shared by two kinds of target, selected by variant. Variant 0 posts a
 * TaskRunnable for a CarouselLayoutManager whenever any edge moves. Every other variant refreshes
 * a PreviewView only when its width or height changes.
 */
package app.ui.carousel;

import app.action.TaskRunnable;

import threads.Threads;

import android.view.View;

import androidx.camera.view.PreviewView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int variant;
    public final Object target;

    public LayoutChangeListener(Object obj, int variant) {
        this.variant = variant;
        this.target = obj;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object obj = this.target;
        switch (this.variant) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) obj;
                // All four edges are compared, so a move that keeps the same size still triggers.
                // Posting runs the task later from the view's message queue instead of inside this
                // callback.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new TaskRunnable(carouselLayoutManager, 2));
                    return;
                }
                return;
            default:
                PreviewView.a_2 defaultMode = PreviewView.j0;
                PreviewView previewView = (PreviewView) obj;
                // Only size is compared. For example, going from left 0 and right 100 to left 10
                // and right 110 keeps a width of 100 and does nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    previewView.a();
                    Threads.checkMainThread();
                    previewView.getViewPort();
                    return;
                }
                return;
        }
    }
}
