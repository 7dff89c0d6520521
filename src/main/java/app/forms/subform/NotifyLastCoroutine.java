/*
 * Coroutine body that passes a list of items to the owning fragment's FormModel with a
 * FormRefreshTask of kind 6. Kind 6 falls to that task's default branch, which refreshes the
 * fragment without changing ready. invoke returns whatever invokeSuspend returns, so the null
 * produced when no FormModel is attached reaches the caller.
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

public final class NotifyLastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList items;
    public final SubFormFragment owner;

    public NotifyLastCoroutine(SubFormFragment subFormFragment, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.owner = subFormFragment;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyLastCoroutine(this.owner, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance with the same owner and items and returns its result directly,
        // which is Unit or null.
        return ((NotifyLastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown instead of being treated as input.
        ResultKt.throwOnFailure(obj);
        FormModel formModel = this.owner.formModel;
        // A missing FormModel ends the body with null rather than Unit, and no refresh is
        // scheduled.
        if (formModel == null) {
            return null;
        }
        formModel.submitList(this.items, new FormRefreshTask(this.owner, 6));
        return Unit.INSTANCE;
    }
}
