/*
 * Coroutine body that sends a list of items to the owning fragment's FormModel, attaching a
 * FormRefreshTask of kind 2. That task marks the fragment ready and refreshes it once it runs.
 * invoke makes a new instance through create with the captured owner and items, runs its body
 * directly, and returns Unit whatever the body produced.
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

public final class NotifyListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList items;
    public final SubFormFragment owner;

    public NotifyListCoroutine(SubFormFragment subFormFragment, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.owner = subFormFragment;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyListCoroutine(this.owner, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the continuation changes between copies; the scope argument is cast and then
        // ignored.
        NotifyListCoroutine notifyListCoroutine = (NotifyListCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyListCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Propagates the exception held in a failed Result.
        ResultKt.throwOnFailure(obj);
        // The FormModel is looked up at run time. When it is absent, the items are discarded and
        // no refresh task is created.
        FormModel formModel = this.owner.formModel;
        if (formModel != null) {
            formModel.submitList(this.items, new FormRefreshTask(this.owner, 2));
        }
        return Unit.INSTANCE;
    }
}
