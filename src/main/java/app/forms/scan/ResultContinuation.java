/*
 * Continuation for StateCollector.emit with a FormEvent slot; on resume it stores the value in
 * result, sets the top bit of label1 and calls emit(null, this) on the same collector again.
 */
package app.forms.scan;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.api.FormEvent;
import app.dispatch.StateCollector;

public final class ResultContinuation extends ContinuationImpl {

    public FormEvent L$0;
    public int label1;
    public Object result;
    public final StateCollector viewModel;

    public ResultContinuation(StateCollector stateCollector, Continuation continuation) {
        super(continuation);
        this.viewModel = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example label1 1 becomes 0x80000001 after this OR.
        this.label1 |= Integer.MIN_VALUE;
        return this.viewModel.emit(null, this);
    }
}
