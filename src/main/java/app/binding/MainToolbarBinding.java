/*
 * Holds a CoordinatorLayout root with its TabLayout and MaterialToolbar, so screen code reaches
 * both directly, and b() returns the root. The constructor arguments are root, tabs, toolbar.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import F1.a_2;

public final class MainToolbarBinding implements a_2 {
    public final TabLayout tabs;

    public final CoordinatorLayout root;

    public final MaterialToolbar toolbar;

    public MainToolbarBinding(CoordinatorLayout coordinatorLayout, TabLayout tabLayout, MaterialToolbar materialToolbar) {
        this.root = coordinatorLayout;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
    }

    @Override
    public View b() {
        return this.root;
    }
}
