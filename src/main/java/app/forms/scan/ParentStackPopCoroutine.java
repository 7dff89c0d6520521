/*
 * A coroutine body that pops the parent fragment manager's back stack when its flag is true and
 * otherwise does nothing after the result check. create copies the flag and fragment into a fresh
 * instance, and invoke runs it through and returns Unit.
 */
package app.forms.scan;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.support.ResultUtils;

public final class ParentStackPopCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean showProgress;
    public final ScanFormFragment fragment;

    public ParentStackPopCoroutine(boolean z2, ScanFormFragment scanFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.showProgress = z2;
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ParentStackPopCoroutine(this.showProgress, this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The work runs on the copy from create; the body's result is dropped in favour of Unit.
        ParentStackPopCoroutine coroutine = (ParentStackPopCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // With showProgress false the body only passes through the result check and returns Unit.
        if (this.showProgress) {
            // popBackStack queues the pop rather than doing it at once; getParentFragmentManager
            // throws IllegalStateException if the fragment is not attached.
            this.fragment.getParentFragmentManager().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
