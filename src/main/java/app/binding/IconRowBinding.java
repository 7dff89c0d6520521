/*
 * Pairs a FrameLayout root with one image and one text view. The two constructors differ only in
 * argument order and in the kind they record: image first gives kind 1, text first gives kind 0.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import F1.a_2;

public final class IconRowBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final AppCompatImageView icon;

    public final FrameLayout root;

    public final AppCompatTextView text;

    public IconRowBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
        this.root = frameLayout;
        this.icon = appCompatImageView;
        this.text = appCompatTextView;
        this.kind = 1;
    }

    public IconRowBinding(FrameLayout frameLayout, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView) {
        this.kind = 0;
        this.root = frameLayout;
        this.text = appCompatTextView;
        this.icon = appCompatImageView;
    }

    @Override
    public View b() {
        // Every kind returns the same FrameLayout root, so kind only records which overload built
        // the binding.
        switch (this.kind) {
            case  0:
            default:
                return (FrameLayout) this.root;
        }
    }
}
