/*
 * Implements the capture-form repository by keeping a Room database and an ActivityCache built
 * with 3; it adds no methods.
 */
package app.crashreport;

import app.activity.cache.ActivityCache;

import androidx.room.RoomDatabase;

public final class SessionHolder implements captures.CaptureFormRepository {
    public final RoomDatabase store;
    public final ActivityCache cache;

    public SessionHolder(RoomDatabase roomDatabase) {
        this.store = roomDatabase;
        this.cache = new ActivityCache(3);
    }
}
