package app.forms.scan;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ScanFormFragment.startDocumentScanner: on resume it stores the value in result,
 * sets the top bit of label1 and calls startDocumentScanner(this) again.
 */
public final class UriContinuation extends ContinuationImpl {

    public int label1;
    public Object result;
    public final ScanFormFragment this$0;

    public UriContinuation(ScanFormFragment scanFormFragment, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits, e.g. label1 1 becomes 0x80000001.
        this.label1 |= Integer.MIN_VALUE;
        return this.this$0.startDocumentScanner(this);
    }
}
