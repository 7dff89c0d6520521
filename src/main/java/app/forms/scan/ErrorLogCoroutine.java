/*
 * A coroutine body that logs a "Data is null" error for the scan form fragment, naming the
 * sub-form fragment it was built with. create copies both references into a fresh instance, and
 * invoke runs that copy to the end and returns Unit without suspending.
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
import ui.fragments.SubFormFragment;

public final class ErrorLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScanFormFragment fragment;
    public final SubFormFragment model;

    public ErrorLogCoroutine(ScanFormFragment scanFormFragment, SubFormFragment locationSubFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
        this.model = locationSubFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ErrorLogCoroutine(this.fragment, this.model, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy made here, not this object, runs the body; the result of invokeSuspend is
        // discarded.
        ErrorLogCoroutine coroutine = (ErrorLogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // Concatenation uses the model's toString, or the text "null" when model is null, so the
        // logged line carries that object's description.
        ErrorLogger.logError(this.fragment, "Data is null " + this.model);
        return Unit.INSTANCE;
    }
}
