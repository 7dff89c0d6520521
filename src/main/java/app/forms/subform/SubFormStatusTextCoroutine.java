/*
 * Coroutine body that sets a sub-form's title badge from a SubFormStatus. It picks a text and a
 * background resource for some statuses and hides the badge for the rest. The status and binding
 * are fixed at construction and copied into each instance that create makes. invoke runs the body
 * immediately and returns Unit.
 */
package app.forms.subform;

import app.binding.LinearRecyclerBinding;

import com.solbeno.domain.models.forms.subforms.SubFormStatus;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SubFormStatusTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LinearRecyclerBinding binding;
    public final SubFormStatus status;

    public SubFormStatusTextCoroutine(SubFormStatus subFormStatus, LinearRecyclerBinding baseSubFormBinding, Continuation continuation) {
        super(2, continuation);
        this.status = subFormStatus;
        this.binding = baseSubFormBinding;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubFormStatusTextCoroutine(this.status, this.binding, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast and discarded; only status, binding and the continuation
        // reach the new instance.
        SubFormStatusTextCoroutine subFormStatusTextCoroutine = (SubFormStatusTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        subFormStatusTextCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the error carried by a failed Result before any view is changed.
        ResultKt.throwOnFailure(obj);
        // The switch reads the enum's own ordinal, so its case numbers depend on the declaration
        // order of SubFormStatus. Reordering the constants changes which badge each status gets.
        int ordinal = this.status.ordinal();
        LinearRecyclerBinding baseSubFormBinding = this.binding;
        // Chooses the badge text and background from the raw status ordinal.
        switch (ordinal) {
            case 2:
                baseSubFormBinding.titleText.setText(2132017625);
                baseSubFormBinding.titleText.setBackgroundResource(2131230879);
                break;
            // Ordinals 3 and 4 share one background resource and differ only in their text.
            case 3:
                baseSubFormBinding.titleText.setText(2132017709);
                baseSubFormBinding.titleText.setBackgroundResource(2131230880);
                break;
            case 4:
                baseSubFormBinding.titleText.setText(2132017287);
                baseSubFormBinding.titleText.setBackgroundResource(2131230880);
                break;
            // Ordinal 5 is the only case that uses this background resource.
            case 5:
                baseSubFormBinding.titleText.setText(2132017394);
                baseSubFormBinding.titleText.setBackgroundResource(2131230878);
                break;
            default:
                // 8 is View.GONE, so for any ordinal outside 2 to 5 the badge takes no space in
                // the layout. The four cases above change only the text and background.
                baseSubFormBinding.titleText.setVisibility(8);
                break;
        }
        return Unit.INSTANCE;
    }
}
