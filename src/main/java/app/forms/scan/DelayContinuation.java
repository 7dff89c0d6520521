/*
 * Continuation for ScanFormFragment.observeItem: on resume it stores the value in result, sets the
 * top bit of label1 and calls observeItem again with 0L, null and itself.
 */
package app.forms.scan;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayContinuation extends ContinuationImpl {

    public int label1;
    public Object result;
    public final ScanFormFragment this$0;

    public DelayContinuation(ScanFormFragment scanFormFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Lower bits are kept, e.g. label1 2 becomes 0x80000002.
        this.label1 |= Integer.MIN_VALUE;
        return this.this$0.observeItem(0L, null, this);
    }
}
