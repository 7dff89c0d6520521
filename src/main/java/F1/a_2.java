package F1;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The hand-written bindings' common type: a ViewBinding whose root is returned by b().
 */
public interface a_2 extends ViewBinding {
    View b();

    @Override
    default View getRoot() {
        return b();
    }
}
