/*
 * A coroutine body that pushes the scan form fragment's zoom and then its radius into the sub-form
 * fragment. create makes a new instance with the same fragment and model, invoke runs that
 * instance through, and the body finishes with Unit without suspending.
 */
package app.forms.scan;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.support.ResultUtils;
import ui.fragments.SubFormFragment;

public final class LocationSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SubFormFragment model;
    public final ScanFormFragment fragment;

    public LocationSyncCoroutine(ScanFormFragment scanFormFragment, SubFormFragment locationSubFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.model = locationSubFormFragment;
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        SubFormFragment model = this.model;
        return new LocationSyncCoroutine(this.fragment, model, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The fresh copy from create does the work; its result is ignored and Unit is handed back.
        LocationSyncCoroutine coroutine = (LocationSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // Both getters are called at run time, so a change to zoom or radius made before this body
        // runs is picked up; zoom is pushed before radius.
        this.model.onZoomChanged(this.fragment.getZoom());
        this.model.onRadiusChanged(this.fragment.getRadius());
        return Unit.INSTANCE;
    }
}
