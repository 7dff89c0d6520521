/*
 * Mutable pair of ints, start and end, tagged with a kind fixed at construction. Only kind 0
 * prints in the labeled MutableRange(start=..., end=...) form; any other kind falls back to
 * Object's toString.
 */
package app.http;

import android.view.View;

import app.format.Closer;

import app.list.ItemHolder;

public final class MutableRange {
    public final int kind;
    public int end;
    public int start;

    public MutableRange(int i) {
        this.kind = i;
    }

    /**
     * Copies the holder view's left edge into start and its top edge into end.
     */
    public void capture(ItemHolder holder) {
        View view = holder.view;
        this.start = view.getLeft();
        this.end = view.getTop();
        view.getRight();
        view.getBottom();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder("MutableRange(start=");
                sb.append(this.start);
                sb.append(", end=");
                return Closer.appendEnd(sb, this.end, ')');
            default:
                return super.toString();
        }
    }

    /**
     * The no-argument form gives kind 0 with both bounds zero, so toString uses the labeled format
     * with 0 for each bound.
     */
    public MutableRange() {
        this.kind = 0;
        this.start = 0;
        this.end = 0;
    }

    /**
     * Always tags kind 2, so toString of a range built here takes the default branch.
     */
    public MutableRange(int i, int i2) {
        this.kind = 2;
        this.start = i;
        this.end = i2;
    }
}
