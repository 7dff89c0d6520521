/*
 * Coroutine body that submits a list of items to the owning fragment's FormModel together with a
 * FormRefreshTask of kind 4. That task sets the fragment's ready flag and refreshes it. create
 * copies the captured owner and items into each new instance. invoke runs that instance's body
 * directly and always returns Unit.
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

public final class NotifyHeadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList items;
    public final SubFormFragment owner;

    public NotifyHeadCoroutine(SubFormFragment subFormFragment, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.owner = subFormFragment;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyHeadCoroutine(this.owner, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope is cast but not stored; only owner, items and the continuation reach the copy.
        NotifyHeadCoroutine notifyHeadCoroutine = (NotifyHeadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyHeadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws here when resumed with a failed Result, before any list is submitted.
        ResultKt.throwOnFailure(obj);
        // With no FormModel attached, nothing is submitted and the fragment is neither marked
        // ready nor refreshed.
        FormModel formModel = this.owner.formModel;
        if (formModel != null) {
            formModel.submitList(this.items, new FormRefreshTask(this.owner, 4));
        }
        return Unit.INSTANCE;
    }
}
