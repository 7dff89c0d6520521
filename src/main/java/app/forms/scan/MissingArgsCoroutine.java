/*
 * A coroutine body that writes an "Arguments not found" error for the scan form fragment via
 * ErrorLogger and returns Unit. create produces a new instance tied to the same fragment, and
 * invoke executes it in one pass without suspending.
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

public final class MissingArgsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScanFormFragment fragment;

    public MissingArgsCoroutine(ScanFormFragment scanFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new MissingArgsCoroutine(this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs a copy made by create and discards what its body returns, giving back Unit.
        MissingArgsCoroutine coroutine = (MissingArgsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A throw from this check leaves the error unlogged.
        ResultUtils.throwOnFailure(obj);
        ErrorLogger.logError(this.fragment, "Arguments not found ");
        return Unit.INSTANCE;
    }
}
