/*
 * Coroutine body that hands a prepared list of items to the owning fragment's FormModel. The list
 * goes with a FormRefreshTask of kind 0, which marks the fragment ready and refreshes it. invoke
 * builds a fresh copy through create and runs invokeSuspend on it at once, so the whole body
 * completes without suspending.
 */
package app.forms.subform;

import app.forms.FormModel;

import java.util.ArrayList;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifyAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList items;
    public final SubFormFragment owner;

    public NotifyAllCoroutine(SubFormFragment subFormFragment, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.owner = subFormFragment;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyAllCoroutine(this.owner, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast. The new instance keeps the same owner and items and
        // takes the given continuation.
        NotifyAllCoroutine notifyAllCoroutine = (NotifyAllCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyAllCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result.
        ResultKt.throwOnFailure(obj);
        // formModel is read when the body runs, not when the coroutine is built. If it is null,
        // the items are dropped, no refresh happens, and Unit is still returned.
        FormModel formModel = this.owner.formModel;
        if (formModel != null) {
            formModel.submitList(this.items, new FormRefreshTask(this.owner, 0));
        }
        return Unit.INSTANCE;
    }
}
