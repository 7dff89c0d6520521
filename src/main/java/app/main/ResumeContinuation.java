/*
 * Continuation frame for host.applyMapType. The label and result fields record where the suspended
 * call stopped. Resuming stores the delivered value and re-enters applyMapType(0, this), so that
 * method continues from this frame.
 */
package app.main;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public final MapTypeSelectorFragment host;
    public int label;
    public Object result;
    public int resultFlags;

    public ResumeContinuation(MapTypeSelectorFragment host, ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed call for the state machine
        this.resultFlags |= Integer.MIN_VALUE;
        // The frame is passed back in so that applyMapType reads the stored label and result
        // instead of starting over.
        return this.host.applyMapType(0, this);
    }
}
