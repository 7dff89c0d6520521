/*
 * Continuation for ScanFormFragment.saveSubForm with three object slots and one boolean slot; on
 * resume it stores the value in result, sets the top bit of label1 and calls saveSubForm(false,
 * this) again.
 */
package app.forms.scan;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {

    public Object L$0;
    public Object L$1;
    public Object L$2;
    public boolean Z$0;
    public Object result;
    public final ScanFormFragment this$0;
    public int label1;

    public FetchContinuation(ScanFormFragment scanFormFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Lower bits survive the OR, e.g. label1 3 becomes 0x80000003.
        this.label1 |= Integer.MIN_VALUE;
        return this.this$0.saveSubForm(false, this);
    }
}
