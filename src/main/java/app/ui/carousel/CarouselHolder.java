package app.ui.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselHolder {
    public final int axis;
    public int mode;
    public CarouselLayoutManager layoutManager;

    /**
     * axis is 0 when layoutDirection is 1 and 1 for any other value. mode keeps layoutDirection
     * unchanged.
     */
    public CarouselHolder(CarouselLayoutManager carousel, int layoutDirection) {
        this(layoutDirection == 1 ? 0 : 1);
        mode = layoutDirection;
        layoutManager = carousel;
    }

    /**
     * The result is nonzero only when mode is not 0 and the horizontal layout runs right to left,
     * in which case it returns the width.
     */
    public final int computeOffset() {
        switch (mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carousel = layoutManager;
                if (carousel.isHorizontal() && carousel.getLayoutDirection() == 1) {
                    return carousel.getWidth();
                }
                return 0;
        }
    }

    public CarouselHolder(int axis) {
        this.axis = axis;
    }
}
