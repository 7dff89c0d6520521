/*
 * Registers an observer on the scan view model's result LiveData that lasts as long as the
 * fragment's view lifecycle. create stores the coroutine scope in L$0, invokeSuspend reads it back
 * and gives it with the fragment to a RoutedCallback, and ObserverAdapter wraps that callback as
 * the observer. invoke runs the body once and returns Unit.
 */
package app.forms.scan;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.action.ObserverAdapter;
import app.dispatch2.RoutedCallback;
import app.support.ResultUtils;

public final class StateObserver extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the CoroutineScope passed to create; it stays null on an instance that create did not
     * build.
     */
    public Object L$0;
    public final ScanFormFragment fragment;

    public StateObserver(ScanFormFragment scanFormFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = scanFormFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        LiveData stateLiveData = this.fragment.getScanViewModel().getResult();

        // With the view lifecycle owner, LiveData only delivers while the view is at least started
        // and removes the observer when the view is destroyed; observe must run on the main
        // thread.
        LifecycleOwner viewLifecycleOwner = this.fragment.getViewLifecycleOwner();
        RoutedCallback callback = new RoutedCallback(3, this.fragment, scope);
        // Each run adds a new observer, so running the body twice sends every result to two
        // callbacks.
        stateLiveData.observe(viewLifecycleOwner, new ObserverAdapter(2, callback));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StateObserver stateObserver = new StateObserver(this.fragment, continuation);
        stateObserver.L$0 = obj;
        return stateObserver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateObserver stateObserver = (StateObserver) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stateObserver.invokeSuspend(unit);
        return unit;
    }
}
