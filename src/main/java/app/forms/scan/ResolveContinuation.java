/*
 * Continuation for ScanFormFragment.fetchItems with two String slots; on resume it keeps the value
 * in result, sets label1's top bit and calls fetchItems(null, null, this) again.
 */
package app.forms.scan;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {

    public String L$0;
    public String L$1;
    public int label1;
    public Object result;
    public final ScanFormFragment this$0;

    public ResolveContinuation(ScanFormFragment scanFormFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits, so label1 2 becomes 0x80000002.
        this.label1 |= Integer.MIN_VALUE;
        return this.this$0.fetchItems(null, null, this);
    }
}
