package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list item's view holder; {@link #view} is the item's view. */
public abstract class ItemHolder extends RecyclerView.ViewHolder {
    public final View view;

    public ItemHolder(View view) {
        super(view);
        this.view = view;
    }
}
