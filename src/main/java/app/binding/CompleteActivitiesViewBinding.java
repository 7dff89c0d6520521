/*
 * Holds the complete activities list's views as final references set once by the constructor.
 * getProgressView and getLoadingView return the same progress bar, so both names act on one view.
 * b() returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import F1.a_2;

/**
 * The complete activities list (complete_activities_view): progress, empty text, list and action button.
 */
public final class CompleteActivitiesViewBinding implements a_2 {
    public final FrameLayout root;
    public final ProgressBar progressBar;
    /** Shown when the list is empty. */
    public final AppCompatTextView textView;
    public final RecyclerView recycler;
    public final FloatingActionButton fab;

    /**
     * Arguments are stored as given, with no checks. Unlike the assigned list, this one has no
     * counter view.
     */
    public CompleteActivitiesViewBinding(FrameLayout root, ProgressBar progressBar, AppCompatTextView textView,
                                    RecyclerView recycler, FloatingActionButton fab) {
        this.root = root;
        this.progressBar = progressBar;
        this.textView = textView;
        this.recycler = recycler;
        this.fab = fab;
    }

    public ProgressBar getProgressView() {
        return progressBar;
    }

    public RecyclerView getListView() {
        return recycler;
    }

    /**
     * Alias of getProgressView.
     */
    public ProgressBar getLoadingView() {
        return progressBar;
    }

    public AppCompatTextView getEmptyView() {
        return textView;
    }

    @Override
    public View b() {
        return root;
    }
}
