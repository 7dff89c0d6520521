/*
 * Coroutine body that sends a MainActivity to the view named MainView. create makes a fresh
 * instance bound to the same activity for each run, invoke casts its scope and continuation
 * arguments and starts that instance with Unit, and invokeSuspend checks the incoming result,
 * navigates and returns Unit. It never returns the suspended marker, so each run finishes in one
 * step.
 */
package app.ui.startup;

import app.navigation.NavigationActivity;

import app.support.ResultUtils;

import com.solbeno.presentation.MainActivity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MainViewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;

    public MainViewCoroutine(MainActivity mainActivity, Continuation continuation) {
        // Arity 2 matches the two arguments, scope and continuation, that invoke takes.
        super(2, continuation);
        this.$activity = mainActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainViewCoroutine(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainViewCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.checkResult(obj);
        // Navigates with false, null and 8 as the remaining arguments.
        NavigationActivity.navigate(this.$activity, "MainView", false, null, 8);
        return Unit.INSTANCE;
    }
}
