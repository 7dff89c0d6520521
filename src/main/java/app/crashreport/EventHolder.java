/*
 * Holds a Room database together with an ActivityCache built with argument 6, and declares no
 * methods of its own.
 */
package app.crashreport;

import app.activity.cache.ActivityCache;

import androidx.room.RoomDatabase;

public final class EventHolder {
    public final RoomDatabase store;
    public final ActivityCache conditionalsInsertAdapter;

    public EventHolder(RoomDatabase roomDatabase) {
        this.store = roomDatabase;
        this.conditionalsInsertAdapter = new ActivityCache(6);
    }
}
