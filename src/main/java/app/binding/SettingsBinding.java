package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import F1.a_2;

/**
 * The settings screen (fragment_settings): a FrameLayout root with the content frame, the progress,
 * the settings list and the toolbar.
 */
public final class SettingsBinding implements a_2 {
    public final FrameLayout root;

    public final FrameLayout content;

    public final ProgressBar progressView;

    public final RecyclerView recyclerView;

    public final MaterialToolbar toolbar;

    public SettingsBinding(FrameLayout root, FrameLayout content, ProgressBar progressView, RecyclerView recyclerView, MaterialToolbar toolbar) {
        this.root = root;
        this.content = content;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /** The content frame, where the in-app page preview goes. */
    public FrameLayout getContentLayout() {
        return content;
    }

    public FrameLayout getFragmentContainer() {
        return content;
    }

    @Override
    public View b() {
        return this.root;
    }
}
