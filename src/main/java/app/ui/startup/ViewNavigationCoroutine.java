/*
 * Coroutine body that routes a MainActivity to a requested view. With no view name, or when a
 * clean stack is asked for, it goes to MainView. Otherwise it cancels the notification tied to
 * that view and then navigates to it by name. create rebuilds the body with the same view, flag
 * and activity for each run, and invoke starts it with Unit. It returns Unit without suspending.
 */
package app.ui.startup;

import app.navigation.NavigationActivity;

import app.notify.CompatNotifier;

import app.support.ResultUtils;

import com.solbeno.presentation.MainActivity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ViewNavigationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $view;
    public final boolean $cleanStack;
    public final MainActivity $activity;

    public ViewNavigationCoroutine(String str, boolean z, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.$view = str;
        this.$cleanStack = z;
        this.$activity = mainActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.$cleanStack;
        MainActivity mainActivity = this.$activity;
        return new ViewNavigationCoroutine(this.$view, z, mainActivity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewNavigationCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.checkResult(obj);
        String str = this.$view;
        // Fallback notification id, kept for any view name not matched below.
        int i = 7777;
        MainActivity mainActivity = this.$activity;
        // A null name returns here before hashCode is called, so the switch never sees null. When
        // cleanStack is true the given name is ignored and MainView is used.
        if (str == null || this.$cleanStack) {
            NavigationActivity.navigate(mainActivity, "MainView", false, null, 8);
            return Unit.INSTANCE;
        }
        int i2 = MainActivity.defaultState;
        CompatNotifier compatNotifier = new CompatNotifier(mainActivity);
        // Notification id that belongs to the target view.
        switch (str.hashCode()) {
            case -653319872:
                if (str.equals("ChatsView")) {
                    i = 4;
                    break;
                } else {
                    break;
                }
            case 467792178:
                if (str.equals("FormsContainer")) {
                    i = 891;
                    break;
                } else {
                    break;
                }
            case 1929122548:
                if (str.equals("ActivitiesContainer")) {
                    i = 898;
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
        // Cancels with a null tag and the chosen id before navigating. For example, FormsContainer
        // clears 891, ActivitiesContainer clears 898, and an unlisted view clears 7777.
        compatNotifier.manager.cancel(null, i);
        NavigationActivity.navigate(mainActivity, str, false, null, 8);
        return Unit.INSTANCE;
    }
}
