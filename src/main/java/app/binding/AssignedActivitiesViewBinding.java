/*
 * Holds the assigned activities list's views as final references set once by the constructor.
 * Several getters are aliases: two return the list, two the progress bar and two the counter view,
 * so code asking by any of these names acts on the same view instance. b() returns the root
 * layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solbeno.presentation.ui.customs.CounterView;

import F1.a_2;

/**
 * The assigned activities list (assigned_activities_view): progress, empty text, list and action button.
 */
public final class AssignedActivitiesViewBinding implements a_2 {
    public final FrameLayout root;
    public final ProgressBar progressBar;
    /** Shown when the list is empty. */
    public final AppCompatTextView textView;
    public final RecyclerView recycler;
    public final FloatingActionButton fab;
    /**
     * Backs both the filter-chip getter and the calendar getter below.
     */
    public final CounterView counterView;

    /**
     * Arguments are stored as given, with no checks, so a null argument stays null in its field.
     */
    public AssignedActivitiesViewBinding(FrameLayout root, ProgressBar progressBar, AppCompatTextView textView,
                                    RecyclerView recycler, FloatingActionButton fab, CounterView counterView) {
        this.root = root;
        this.progressBar = progressBar;
        this.textView = textView;
        this.recycler = recycler;
        this.fab = fab;
        this.counterView = counterView;
    }

    public ProgressBar getProgressView() {
        return progressBar;
    }

    public RecyclerView getListView() {
        return recycler;
    }

    public AppCompatTextView getEmptyView() {
        return textView;
    }

    /**
     * Same RecyclerView as getListView, so changing the adapter or visibility through either name
     * affects both.
     */
    public RecyclerView getActivitiesList() {
        return recycler;
    }

    /**
     * Same ProgressBar as getProgressView.
     */
    public ProgressBar getLoadingView() {
        return progressBar;
    }

    /** The filter row (tag and date filter icons). */
    public CounterView getLinearLayoutFilterChips() {
        return counterView;
    }

    /** The date filter opens from the same row. */
    public CounterView getFrameLayoutCalendar() {
        return counterView;
    }

    @Override
    public View b() {
        return root;
    }
}
