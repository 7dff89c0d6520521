/*
 * Coroutine body that applies a sub-form payload to the screen. It enables the list's vertical
 * scroll bar only when the payload has controls, then submits those controls to the fragment's
 * FormModel. The FormRefreshTask of kind 5 sent with them hides the parent fragment's progress
 * view and refreshes the fragment. The binding, event and fragment are captured at construction
 * and passed unchanged to each copy made by create.
 */
package app.forms.subform;

import android.view.View;

import app.api.FormEvent;

import app.binding.LinearRecyclerBinding;

import app.forms.FormModel;

import app.model3.BasicSubFormPayload;

import java.util.Collection;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScrollBarVisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LinearRecyclerBinding binding;
    public final FormEvent state;
    public final SubFormFragment owner;

    public ScrollBarVisibilityCoroutine(LinearRecyclerBinding baseSubFormBinding, FormEvent baseFormState, SubFormFragment subFormFragment, Continuation continuation) {
        super(2, continuation);
        this.binding = baseSubFormBinding;
        this.state = baseFormState;
        this.owner = subFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScrollBarVisibilityCoroutine(this.binding, this.state, this.owner, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ScrollBarVisibilityCoroutine scrollBarVisibilityCoroutine = (ScrollBarVisibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        scrollBarVisibilityCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        View recyclerView = this.binding.recyclerView;
        // state must be a BasicSubFormPayload at this point, or the cast throws
        // ClassCastException.
        BasicSubFormPayload basicSubFormPayload = (BasicSubFormPayload) this.state;
        // The controls are treated as a Collection for the emptiness check. For example, zero
        // controls turn the scroll bar off, and three controls turn it on.
        recyclerView.setVerticalScrollBarEnabled(!((Collection) basicSubFormPayload.getControls()).isEmpty());
        FormModel formModel = this.owner.formModel;
        // An empty controls list is still submitted. A null FormModel skips both the submit and
        // the progress hiding, so the parent's progress view stays as it was.
        if (formModel != null) {
            formModel.submitList(basicSubFormPayload.getControls(), new FormRefreshTask(this.owner, 5));
        }
        return Unit.INSTANCE;
    }
}
