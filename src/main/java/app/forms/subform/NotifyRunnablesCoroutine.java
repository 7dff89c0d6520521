/*
 * Coroutine body that submits a list of items to the owning fragment's FormModel along with a
 * FormRefreshTask of kind 1. That task sets ready on the fragment and refreshes it. invoke hands
 * back the body's own return value, so callers see null when no FormModel is attached and Unit
 * when the list was submitted.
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

public final class NotifyRunnablesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList items;
    public final SubFormFragment owner;

    public NotifyRunnablesCoroutine(SubFormFragment subFormFragment, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.owner = subFormFragment;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyRunnablesCoroutine(this.owner, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a copy with the same owner and items and returns its body's result as is.
        return ((NotifyRunnablesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried by a failed Result.
        ResultKt.throwOnFailure(obj);
        FormModel formModel = this.owner.formModel;
        // A null FormModel returns null early; the fragment is not marked ready.
        if (formModel == null) {
            return null;
        }
        formModel.submitList(this.items, new FormRefreshTask(this.owner, 1));
        return Unit.INSTANCE;
    }
}
