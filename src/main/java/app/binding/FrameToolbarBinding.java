/*
 * Holds a FrameLayout root with a TabLayout and a MaterialToolbar inside it, and b() returns the
 * root. It has the same trio as MainToolbarBinding, except that the root here is a FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import F1.a_2;

public final class FrameToolbarBinding implements a_2 {

    public final FrameLayout root;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    public FrameToolbarBinding(FrameLayout frameLayout, TabLayout tabLayout, MaterialToolbar materialToolbar) {

        this.root = frameLayout;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
    }

    @Override
    public View b() {
        return this.root;
    }
}
