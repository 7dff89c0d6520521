/*
 * Runnable passed along with a list submitted to FormModel. When run, it updates a SubFormFragment
 * according to a numeric kind chosen by whoever creates it. Kinds 0, 1, 2 and 4 mark the fragment
 * ready and then refresh it. Kind 3 and any unlisted kind only refresh. Kind 5 first hides the
 * parent fragment's progress view and then refreshes. Each Notify coroutine and the scroll-bar
 * coroutine in this package builds one with its own fixed kind.
 */
package app.forms.subform;

import androidx.viewbinding.ViewBinding;

import app.binding.ActionBinding;

import app.base.BaseFragment;

import app.ui.util.ViewUtils;

/* Callback handed over together with a submitted list; refreshes the fragment's state. */
public final class FormRefreshTask implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 5 have their own case; anything else, such as the 6
     * used by NotifyLastCoroutine, falls to default.
     */
    public final int kind;
    public final SubFormFragment target;

    public FormRefreshTask(SubFormFragment subFormFragment, int i) {
        this.kind = i;
        this.target = subFormFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SubFormFragment subFormFragment = this.target;
                // ready is set before refreshState, so the refresh already runs with the fragment
                // marked ready.
                subFormFragment.ready = true;
                subFormFragment.refreshState();
                return;
            case 1:
                SubFormFragment subFormFragment2 = this.target;
                subFormFragment2.ready = true;
                subFormFragment2.refreshState();
                return;
            case 2:
                SubFormFragment subFormFragment3 = this.target;
                subFormFragment3.ready = true;
                subFormFragment3.refreshState();
                return;
            case 3:
                // Kind 3 leaves ready as it was and only refreshes.
                this.target.refreshState();
                return;
            case 4:
                SubFormFragment subFormFragment4 = this.target;
                subFormFragment4.ready = true;
                subFormFragment4.refreshState();
                return;
            case 5:
                SubFormFragment subFormFragment5 = this.target;
                // The cast assumes that the parent, when there is one, is a BaseFragment. A null
                // parent or a null binding skips the progress step, but the fragment is still
                // refreshed below.
                BaseFragment<?> baseFragment = (BaseFragment<?>) subFormFragment5.getParentFragment();
                if (baseFragment != null) {
                    ViewBinding viewBinding = baseFragment.getBinding();
                    if (viewBinding != null) {
                        // The parent's binding must be an ActionBinding here, or this cast
                        // throws ClassCastException.
                        ActionBinding baseActionBinding = (ActionBinding) viewBinding;
                        // Hides the progress view entirely (gone rather than invisible) before the
                        // refresh runs.
                        ViewUtils.setVisibleOrGone(baseActionBinding.progress, false);
                    }
                }
                subFormFragment5.refreshState();
                return;
            default:
                // Reached by kind 6 and any other unlisted value; it acts the same as kind 3.
                this.target.refreshState();
                return;
        }
    }
}
