/*
 * Holds the tag filter sheet's views as public final fields. The constructor only stores what it
 * is given, and b() returns root as the sheet's top view; nothing here looks views up or checks
 * them.
 */
package com.solbeno.presentation.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import F1.a_2;

/**
 * The tag filter sheet: apply button, selected tags row, clear button, header, progress and the tag list.
 */
public final class ChipFilterViewBinding implements a_2 {
    public final ConstraintLayout root;
    /** Applies the selected tags (search_button). */
    public final MaterialButton button;
    public final LinearLayout selectedTags;
    /** Clears the tag filter (button). */
    public final MaterialButton button1;
    public final AppCompatTextView header;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    /**
     * button and button1 share a type, so passing them in the wrong order still compiles. No
     * argument is null-checked; whatever arrives is stored as it is.
     */
    public ChipFilterViewBinding(ConstraintLayout root, MaterialButton button, LinearLayout selectedTags,
                                 MaterialButton button1, AppCompatTextView header, ProgressBar progressBar,
                                 RecyclerView recyclerView) {
        this.root = root;
        this.button = button;
        this.selectedTags = selectedTags;
        this.button1 = button1;
        this.header = header;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public View b() {
        // The root ConstraintLayout, the same object given to the constructor.
        return root;
    }
}
