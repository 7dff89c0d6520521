/*
 * Coroutine body that asks the host AlertDialogFragment to refresh its dialog views through
 * updateDialogViewsDelayed, then completes with Unit. The create method binds a fresh copy to the
 * same host with a new completion. The invoke method runs that copy immediately. The body contains
 * no suspension point, so it finishes within the single invokeSuspend call.
 */
package app.main;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.forms2.AlertDialogFragment;

import app.support.ResultUtils;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class ResetPasswordContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlertDialogFragment host;

    public ResetPasswordContinuation(AlertDialogFragment host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override public final Continuation create(Object obj, Continuation completion) {
        return new ResetPasswordContinuation(this.host, completion);
    }

    /**
     * The value from invokeSuspend is dropped and Unit is returned; this is consistent because the
     * body never suspends.
     */
    @Override public final Object invoke(Object obj, Object completion) {
        ResetPasswordContinuation continuation = (ResetPasswordContinuation)create((CoroutineScope)obj, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);

        // The shared empty-list singleton is passed, so no list is allocated for the call.
        EmptyList emptyList = EmptyList.INSTANCE;
        // Passes 0, two fixed int constants and the empty list, in that order.
        this.host.updateDialogViewsDelayed(0, 2132017312, 2132017306, emptyList);
        return Unit.INSTANCE;
    }
}
