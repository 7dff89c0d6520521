/*
 * A coroutine body that reports missing arguments for the scan form fragment through ErrorLogger
 * and ends with Unit. create makes a fresh copy bound to the same fragment, and invoke runs that
 * copy straight through without suspending.
 */
package app.forms.scan;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.log.ErrorLogger;
import app.support.ResultUtils;

public final class ArgsErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScanFormFragment fragment;

    public ArgsErrorCoroutine(ScanFormFragment scanFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ArgsErrorCoroutine(this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call works on a fresh copy from create; whatever invokeSuspend returns is dropped
        // and Unit is returned instead.
        ArgsErrorCoroutine coroutine = (ArgsErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this call throws, the log line is never written.
        ResultUtils.throwOnFailure(obj);
        ErrorLogger.logError(this.fragment, "Arguments not found ");
        return Unit.INSTANCE;
    }
}
