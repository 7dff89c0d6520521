package app.crashreport;

import f9.ActivityCache;

import app.database.C_2;

public final class EventHolder {
    public final C_2 store;
    public final ActivityCache cache;

    /**
     * Keeps the passed database and builds a fresh ActivityCache per instance.
     */
    public EventHolder(C_2 roomDatabase) {
        this.store = roomDatabase;
        this.cache = new ActivityCache(6);
    }
}
