/*
 * Builds a PhotoPayload from an image uri, two texts, the form arguments, the current UI state and
 * the fragment's zoom and radius, then hands it to the fragment's presenter. The constructor fixes
 * fragment, uri and both texts; create copies them and keeps the coroutine scope in scope. The
 * body returns quietly when the UI state or presenter is null, and logs an error only when the
 * form arguments are missing.
 */
package app.forms.scan;

import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.FormArguments;
import app.forms.model.SubFormUi;
import app.log.ErrorLogger;
import app.photo2.PhotoPayload;
import app.support.ResultUtils;
import ui.fragments.SubFormFragment;

public final class SaveResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String subtitleText;
    public final Uri uri;
    public final ScanFormFragment fragment;
    public final String titleText;
    public Object scope;

    public SaveResultCoroutine(ScanFormFragment scanFormFragment, Continuation continuation2, Uri uri, String str, String str2) {
        super(2, continuation2);
        this.fragment = scanFormFragment;
        this.uri = uri;
        this.titleText = str;
        this.subtitleText = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        SaveResultCoroutine coroutine = new SaveResultCoroutine(this.fragment, continuation2, this.uri, this.titleText, this.subtitleText);
        // The scope given to create is kept here so invokeSuspend can read it back as a
        // CoroutineScope.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs the copy from create and returns Unit regardless of what the body returns.
        SaveResultCoroutine coroutine = (SaveResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ScanFormFragment fragment = this.fragment;
        FormArguments intent = fragment.getFormArguments();
        if (intent != null) {
            // A null UI state means no payload is built and nothing is logged; a non-null state
            // that is not a SubFormUi throws ClassCastException.
            SubFormUi widgetUi = (SubFormUi) fragment.getScanViewModel().getUiState().getValue();
            if (widgetUi != null) {
                // presenter is read at run time, so a fragment without one skips the hand-off
                // silently.
                SubFormFragment subFormFragment = fragment.presenter;
                if (subFormFragment != null) {
                    double zoom = fragment.getZoom();
                    double radius = fragment.getRadius();
                    // Argument order matters: uri and titleText lead, the five ids from intent
                    // follow, then the mandatory flag, zoom, radius, a false flag, subtitleText
                    // and the state's type; the value handleSelection returns is not used.
                    subFormFragment.handleSelection(new PhotoPayload(this.uri, this.titleText, intent.getFormId(), intent.getSubFormId(), intent.getCaptureId(), intent.getRepeaterGroupId(), intent.getRepeaterSubGroupId(), widgetUi.isMandatory(), zoom, radius, false, this.subtitleText, widgetUi.getType()), this);
                }
            }
        } else {
            // Only a missing FormArguments is logged; a null UI state or presenter ends the body
            // without a message.
            ErrorLogger.logError(fragment, "Arguments not found ");
        }
        return Unit.INSTANCE;
    }
}
