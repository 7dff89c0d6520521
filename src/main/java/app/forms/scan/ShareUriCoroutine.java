/*
 * Forwards an image uri to the scan form fragment's onImageSelected, taking the name from the
 * second element of an optional Pair. create copies uri, fragment and params into a fresh
 * instance, and invoke returns whatever the body produces: Unit when there was a uri, null when
 * there was none.
 */
package app.forms.scan;

import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Pair;
import app.support.ResultUtils;

public final class ShareUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Uri uri;
    public final ScanFormFragment fragment;
    public final Pair params;

    public ShareUriCoroutine(Uri uri, ScanFormFragment scanFormFragment, Pair params, Continuation continuation2) {
        super(2, continuation2);
        this.uri = uri;
        this.fragment = scanFormFragment;
        this.params = params;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShareUriCoroutine(this.uri, this.fragment, this.params, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareUriCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        Object result = null;
        Uri uri = this.uri;
        // A null uri skips the call entirely and the body returns null instead of Unit.
        if (uri != null) {
            String name = null;
            Pair params = this.params;
            if (params != null) {
                // The second element must be a String or null, otherwise the cast throws
                // ClassCastException; with params null the name stays null.
                name = (String) params.getSecond();
            }
            // The middle argument is always the empty string here.
            this.fragment.onImageSelected(uri, "", name);
            result = Unit.INSTANCE;
        }
        return result;
    }
}
