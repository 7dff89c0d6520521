package f8;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * View lookup used by the hand-written bindings.
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * The descendant of root with the given id, or null when the layout has none.
     */
    public static <T extends View> T j(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
