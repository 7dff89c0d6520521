/*
 * Continuation frame for the static MapTypeSelectorFragment.attachMapFragment. Alongside label and
 * result it holds mutable mapFragment and host slots, which this class never sets. Resuming stores
 * the delivered value and re-enters attachMapFragment with outer, 0 and this frame, so the call
 * picks up where it stopped.
 */
package app.main;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.google.android.gms.maps.SupportMapFragment;

public final class StartContinuation extends ContinuationImpl {
    public int label;
    public SupportMapFragment mapFragment;
    public MapTypeSelectorFragment host;
    public Object result;
    public int resultFlags;
    /**
     * Final and set at construction; unlike the mutable host slot, this is the fragment the call
     * is re-entered on.
     */
    public final MapTypeSelectorFragment outer;

    public StartContinuation(MapTypeSelectorFragment outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed call for the state machine
        this.resultFlags |= Integer.MIN_VALUE;
        return MapTypeSelectorFragment.attachMapFragment(this.outer, 0, this);
    }
}
