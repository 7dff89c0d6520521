/*
 * Shows a loading dialog that the user cannot dismiss on the scan form fragment's child fragment
 * manager under the tag SavingBottomDialog, and returns that dialog so the caller can keep a
 * handle to it.
 */
package app.forms.scan;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.forms2.LoadingFragment;
import app.support.ResultUtils;

public final class SavingDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScanFormFragment fragment;

    public SavingDialogCoroutine(ScanFormFragment scanFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SavingDialogCoroutine(this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike a body that ends in Unit, this passes on what invokeSuspend returns, here the
        // dialog instance.
        return ((SavingDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        DialogFragment loadingFragment = new LoadingFragment();
        // setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog stays
        // until code dismisses it.
        loadingFragment.setCancelable(false);
        // show commits a fragment transaction, which throws IllegalStateException if the manager
        // has already saved its state.
        loadingFragment.show(this.fragment.getChildFragmentManager(), "SavingBottomDialog");
        return loadingFragment;
    }
}
