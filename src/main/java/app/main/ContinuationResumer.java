/*
 * Turns map-ready callbacks into the resumption of a suspended coroutine. Either interface method
 * resumes the stored continuation once the map is available, and kind decides what value it
 * receives. A continuation can be resumed only once, so each instance serves a single map-ready
 * event.
 */
package app.main;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import kotlinx.coroutines.CancellableContinuation;

import map.bridge.MapHandle;

import map.bridge.MapReadyListener;

public final class ContinuationResumer implements MapReadyListener, OnMapReadyCallback {
    public final int kind;
    public final CancellableContinuation continuation;

    public ContinuationResumer(CancellableContinuation continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    /** SupportMapFragment.getMapAsync's answer: kind 2 waits for the GoogleMap itself, the others for its MapHandle. */
    @Override
    public final void onMapReady(GoogleMap map) {
        if (this.kind == 2) {
            this.continuation.resumeWith(map);
        } else {
            // Wrapping the map and passing it to the MapHandle overload gives every kind except 2
            // a single resume path.
            onMapReady(new MapHandle(map));
        }
    }

    @Override
    public final void onMapReady(MapHandle handle) {
        // All three branches resume with the same handle, so kind has effect only in the GoogleMap
        // overload above.
        switch (this.kind) {
            case 0:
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
