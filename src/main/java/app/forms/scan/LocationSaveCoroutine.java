/*
 * A coroutine body that copies the scan form fragment's current zoom and then its radius into the
 * sub-form fragment. create builds a fresh instance holding the same two fragments, invoke runs it
 * to the end, and invokeSuspend returns Unit without suspending.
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

public final class LocationSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SubFormFragment model;
    public final ScanFormFragment fragment;

    public LocationSaveCoroutine(ScanFormFragment scanFormFragment, SubFormFragment locationSubFormFragment, Continuation continuation2) {
        super(2, continuation2);
        this.model = locationSubFormFragment;
        this.fragment = scanFormFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        SubFormFragment model = this.model;
        return new LocationSaveCoroutine(this.fragment, model, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke runs on a new copy, so this instance is not changed by running it; the
        // body's return value is replaced by Unit.
        LocationSaveCoroutine coroutine = (LocationSaveCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // Zoom and radius are read from the fragment when the body runs, not when this object was
        // built, so they reflect the values current at that moment.
        this.model.onZoomChanged(this.fragment.getZoom());
        this.model.onRadiusChanged(this.fragment.getRadius());
        return Unit.INSTANCE;
    }
}
