/*
 * Continuation for ScanFormFragment.searchWithDelay with a List slot; on resume it stores the
 * value in result, marks label1's top bit and calls searchWithDelay(null, this) again.
 */
package app.forms.scan;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {

    public List L$0;
    public int label1;
    public Object result;
    public final ScanFormFragment this$0;

    public ListContinuation(ScanFormFragment scanFormFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example label1 1 becomes -2147483647, i.e. 0x80000001.
        this.label1 |= Integer.MIN_VALUE;
        return this.this$0.searchWithDelay(null, this);
    }
}
