/*
 * Shows one dialog on the scan form fragment through DialogHelper, built from a DialogConfig that
 * holds a single DialogAction which also carries the fragment. create makes a fresh instance for
 * the same fragment, and invoke runs it through and returns Unit.
 */
package app.forms.scan;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.dialog.model.DialogAction;
import app.dialog.DialogConfig;
import app.dialog.DialogHelper;
import app.support.ResultUtils;

public final class ShowDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScanFormFragment fragment;

    public ShowDialogCoroutine(ScanFormFragment scanFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowDialogCoroutine(this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs on the copy from create; its result is dropped and Unit returned.
        ShowDialogCoroutine coroutine = (ShowDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // new Integer creates a fresh boxed object each run, passed as the Integer argument that
        // DialogConfig receives next.
        Integer num = new Integer(2132017535);
        // The action list holds exactly one entry, built with listOf.
        DialogHelper.show(this.fragment, new DialogConfig(2132017792, num, false, true, CollectionsKt.listOf(new DialogAction(2132017260, 0, 0, this.fragment, null)), 1));
        return Unit.INSTANCE;
    }
}
