/*
 * Runs a callback chosen by kind when b is called. Kind 0 calls onBack on every fragment in a
 * MainActivity's fragment set, kind 1 runs initListeners on a BaseBindingFragment, and any other
 * kind calls report on a ReportBlock. The target is cast to the type its kind expects, so a
 * mismatched pair throws ClassCastException only when b runs.
 */
package app.ui.startup;

import androidx.activity.v_2;

import app.auth.helpers.BaseBindingFragment;

import app.reports.ReportBlock;

import app.screens.BaseFragment;

import com.solbeno.presentation.MainActivity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BackCallback extends v_2 {
    public final int kind;
    public final Object target;

    /**
     * Passes true to the superclass constructor, while the ReportBlock form passes false.
     */
    public BackCallback(Object obj, int i) {
        super(true);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void b() {
        switch (this.kind) {
            case 0:
                int i = MainActivity.defaultState;
                // The set is a CopyOnWriteArraySet, so the loop walks a snapshot and fragments
                // added or removed during onBack don't disturb it.
                Iterator it = ((CopyOnWriteArraySet) ((MainActivity) this.target).fragments).iterator();
                while (it.hasNext()) {
                    ((BaseFragment) it.next()).onBack();
                }
                return;
            case 1:
                ((BaseBindingFragment) this.target).initListeners();
                return;
            default:
                ((ReportBlock) this.target).report();
                return;
        }
    }

    public BackCallback(ReportBlock reportBlock) {
        super(false);
        this.kind = 2;
        this.target = reportBlock;
    }
}
