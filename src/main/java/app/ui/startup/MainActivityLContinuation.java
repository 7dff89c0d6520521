/*
 * Saved state for a suspended MainActivity.refreshCredentials call. When resumed, invokeSuspend
 * stores the incoming result, sets the sign bit of label and calls refreshCredentials again,
 * passing this object.
 */
package app.ui.startup;

import com.solbeno.presentation.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainActivityLContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MainActivity this$0;

    public MainActivityLContinuation(MainActivity mainActivity, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = mainActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.refreshCredentials(this.this$0, this);
    }
}
