/*
 * Coroutine body that reports, as a Boolean, whether the host fragment's files directory passes
 * FileUtils.isUsable. The create method builds a fresh copy bound to the host with a new
 * completion. The invoke method builds that copy and runs invokeSuspend at once with Unit. The
 * body has no suspension point, so one call to invokeSuspend always yields the final answer.
 */
package app.main;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.Context;

import app.support.ResultUtils;

import files.FileUtils;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class FilesDirCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MapTypeSelectorFragment host;

    public FilesDirCheckCoroutine(MapTypeSelectorFragment host, Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override public final Continuation create(Object obj, Continuation completion) {
        return new FilesDirCheckCoroutine(this.host, completion);
    }

    @Override public final Object invoke(Object obj, Object completion) {
        // The scope argument is only cast; the body never reads it.
        return ((FilesDirCheckCoroutine)create((CoroutineScope)obj, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result goes to ResultUtils.throwOnFailure before any work.
        ResultUtils.throwOnFailure(result);

        boolean isUsable;

        // Each missing link gives false rather than an exception: a null context (for example, a
        // host with no context yet) or a null files directory both yield false, and only when both
        // exist does FileUtils.isUsable decide.
        Context ctx = host.getContext();
        if (ctx != null) {
            File filesDir = ctx.getFilesDir();
            isUsable = filesDir != null ? FileUtils.isUsable(filesDir) : false;
        } else {
            isUsable = false;
        }
        return Boolean.valueOf(isUsable);
    }
}
