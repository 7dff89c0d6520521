/*
 * An item decoration that, for each DebugLine in items, paints one straight line along an edge of
 * a carousel RecyclerView. The layout manager's H0 result chooses between a vertical line at x = 0
 * and a horizontal line at y = 0. The carousel's CarouselHolder mode decides which end of that
 * line is pulled in by an inset. The layout manager and its holder are fetched again for each step
 * rather than cached.
 */
package app.ui.carousel;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import recycler.ItemDecoration;

import colors.ColorBlender;

public final class CarouselDecoration extends ItemDecoration {
    public final Paint strokePaint = new Paint();
    public final List<DebugLine> items = Collections.unmodifiableList(new ArrayList());

    public CarouselDecoration() {
        strokePaint.setStrokeWidth(5.0f);
        strokePaint.setColor(-65281);
    }

    @Override // recycler.ItemDecoration
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.strokePaint;
        // The stroke width is re-read from resources on every draw, so the constructor's width of
        // 5 applies only until the first onDraw.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131165423));
        for (DebugLine debugLine : this.items) {
            debugLine.getClass();
            paint.setColor(ColorBlender.blend(-65281, -16776961, 0.0f));
            // When true, the line runs vertically at x = 0; otherwise it runs horizontally at y =
            // 0.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).H0()) {
                CarouselHolder carouselHolder = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int start = 0;
                // Mode 0 starts the line at 0; any other mode starts it at L().
                switch (carouselHolder.mode) {
                    case 0:
                        break;
                    default:
                        start = carouselHolder.layoutManager.L();
                        break;
                }
                float startY = start;
                CarouselHolder carouselHolder2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // Mode 0 ends the line at o; other modes end it at o minus I().
                switch (carouselHolder2.mode) {
                    case 0:
                        canvas.drawLine(0.0f, startY, 0.0f, carouselHolder2.layoutManager.o, paint);
                        break;
                    default:
                        androidx.recyclerview.widget.a_2 recyclerViewHelper = carouselHolder2.layoutManager;
                        canvas.drawLine(0.0f, startY, 0.0f, recyclerViewHelper.o - recyclerViewHelper.I(), paint);
                        break;
                }
            } else {
                CarouselHolder carouselHolder3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int start = 0;
                // This mirrors the vertical case with the inset on the opposite mode. Mode 0
                // starts at J() and ends at n minus K(); other modes run from 0 to n.
                switch (carouselHolder3.mode) {
                    case 0:
                        start = carouselHolder3.layoutManager.J();
                        break;
                    default:
                        break;
                }
                float startX = start;
                CarouselHolder carouselHolder4 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                switch (carouselHolder4.mode) {
                    case 0:
                        androidx.recyclerview.widget.a_2 recyclerViewHelper2 = carouselHolder4.layoutManager;
                        canvas.drawLine(startX, 0.0f, recyclerViewHelper2.n - recyclerViewHelper2.K(), 0.0f, paint);
                        break;
                    default:
                        canvas.drawLine(startX, 0.0f, carouselHolder4.layoutManager.n, 0.0f, paint);
                        break;
                }
            }
        }
    }
}
