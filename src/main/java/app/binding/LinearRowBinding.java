/*
 * Holds a LinearLayout root with a label and, for kind 1, a RecyclerView. inflate builds kind 1
 * from menu_sheet. The overload taking an int leaves recyclerView null, so code holding such a
 * binding must not touch the list.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import F1.a_2;

public final class LinearRowBinding implements a_2 {

    // Layout variant this binding was created for.
    public final int kind;
    public final TextView label;

    public final LinearLayout root;
    public final RecyclerView recyclerView;

    public LinearRowBinding(LinearLayout linearLayout, TextView textView, RecyclerView recyclerView) {
        this.kind = 1;
        this.root = linearLayout;
        this.label = textView;
        this.recyclerView = recyclerView;
    }

    /** The menu sheet (layout menu_sheet): its title and the list of its entries. */
    public static LinearRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // parent supplies only layout parameters here; the view is added by hand when attach is
        // true, so a null parent with attach true throws NullPointerException.
        View view = inflater.inflate(com.solbeno.presentation.R.layout.menu_sheet, parent, false);
        if (attach) parent.addView(view);
        // A missing label or list ID leaves that field null rather than throwing. A root that is
        // not a LinearLayout throws ClassCastException at the cast.
        return new LinearRowBinding((LinearLayout) view, view.findViewById(com.solbeno.presentation.R.id.label),
                view.findViewById(com.solbeno.presentation.R.id.recyclerView));
    }

    /**
     * recyclerView is assigned null because the field is final and must be set in every
     * constructor.
     */
    public LinearRowBinding(LinearLayout linearLayout, TextView textView, int i) {
        this.kind = i;
        this.root = linearLayout;
        this.label = textView;
        this.recyclerView = null;
    }

    @Override
    public View b() {
        switch (this.kind) {
            case  1:
            case  0:
            default:
                return (LinearLayout) this.root;
        }
    }
}
