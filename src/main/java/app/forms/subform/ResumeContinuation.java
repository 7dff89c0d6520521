/*
 * Continuation that lets SubFormFragment.loadMore resume after a suspension, holding the resumed
 * value and a state label for it.
 */
package app.forms.subform;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    /**
     * State label that loadMore reads. The sign bit is set on each resume.
     */
    public int label;
    public final SubFormFragment owner;
    public Object result;

    public ResumeContinuation(SubFormFragment subFormFragment, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = subFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value in result and sets the sign bit of label, then re-enters
        // loadMore with this same object so it can continue from the recorded state.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadMore(this);
    }
}
