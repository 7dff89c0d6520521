package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

/**
 * Wraps either a LinearLayout root (kind 1) or a lone AppCompatTextView (kind 0). b() casts root
 * back according to kind.
 */
public final class ListRowBinding implements a_2 {

    // Layout variant this binding was created for; picks the root's type.
    public final int kind;
    public final View root;

    public ListRowBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.kind = 1;
        this.root = linearLayout;
    }

    public ListRowBinding(AppCompatTextView appCompatTextView) {
        this.kind = 0;
        this.root = appCompatTextView;
    }

    @Override
    public View b() {
        // Kind 1 and any unknown kind cast to LinearLayout; only kind 0 yields the text view, and
        // a mismatched root throws ClassCastException.
        switch (this.kind) {
            case  1:
            default:
                return (LinearLayout) this.root;
            case  0:
                return (AppCompatTextView) this.root;
        }
    }
}
