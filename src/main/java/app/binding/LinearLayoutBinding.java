/*
 * Pairs a LinearLayout root with a MaterialButton; getRoot gives back the root, and the button is
 * read through its field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * ViewBinding implementation for a LinearLayout root.
 */
public final class LinearLayoutBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final MaterialButton actionButton;

    public LinearLayoutBinding(LinearLayout rootLayout, MaterialButton actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
