/*
 * Saved state for a suspended MainActivity.applyStoredFlag call. When resumed, invokeSuspend
 * stores the incoming result, sets the sign bit of label and calls applyStoredFlag again with this
 * object and a null second argument.
 */
package app.ui.startup;

import com.solbeno.presentation.MainActivity;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainActivityKContinuation extends ContinuationImpl {
    public Serializable L$0;
    public Object result;
    public int label;
    public final MainActivity this$0;

    public MainActivityKContinuation(MainActivity mainActivity, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = mainActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.applyStoredFlag(this.this$0, null, this);
    }
}
