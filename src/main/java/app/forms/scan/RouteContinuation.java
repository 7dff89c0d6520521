/*
 * Continuation for ScanFormFragment.handleScanResult: on resume it records the value in result,
 * marks label1's top bit and calls handleScanResult(null, this) again.
 */
package app.forms.scan;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteContinuation extends ContinuationImpl {

    public int label1;
    public Object result;
    public final ScanFormFragment this$0;

    public RouteContinuation(ScanFormFragment scanFormFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Lower bits are left as they are, e.g. label1 1 turns into 0x80000001.
        this.label1 |= Integer.MIN_VALUE;
        return this.this$0.handleScanResult(null, this);
    }
}
