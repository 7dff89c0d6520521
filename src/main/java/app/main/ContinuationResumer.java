package app.main;

import kotlinx.coroutines.CancellableContinuation;

import map.bridge.MapHandle;

import map.bridge.MapReadyListener;

public final class ContinuationResumer implements MapReadyListener {
    public final int kind;
    public final CancellableContinuation continuation;

    public ContinuationResumer(CancellableContinuation continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final void onMapReady(MapHandle handle) {
        // Every kind resumes the continuation with the handle in the same way, so kind does not
        // change behaviour here.
        switch (this.kind) {
            case 0:
                // A second onMapReady on one instance would resume an already resumed
                // continuation.
                this.continuation.resumeWith(handle);
                break;

            case 1:
                this.continuation.resumeWith(handle);
                break;

            default:
                this.continuation.resumeWith(handle);
        }
    }
}
