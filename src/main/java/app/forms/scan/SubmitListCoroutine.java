/*
 * Passes a list to the scan form fragment's presenter through setData. create copies the fragment
 * and list into a fresh instance, and invoke returns the body's result: Unit when a presenter
 * existed, null when it did not.
 */
package app.forms.scan;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.support.ResultUtils;
import ui.fragments.SubFormFragment;

public final class SubmitListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List items;
    public final ScanFormFragment fragment;

    public SubmitListCoroutine(ScanFormFragment scanFormFragment, List list, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SubmitListCoroutine(this.fragment, this.items, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke passes on the body's result unchanged rather than replacing it with Unit, so
        // callers can tell whether setData ran.
        return ((SubmitListCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // presenter is read when the body runs, so a presenter attached after this object was
        // created still receives the list.
        SubFormFragment subFormFragment = this.fragment.presenter;
        if (subFormFragment != null) {
            subFormFragment.setData(items);
            return Unit.INSTANCE;
        }
        // Returns null rather than Unit to show that no presenter was there and the list was not
        // passed on.
        return null;
    }
}
