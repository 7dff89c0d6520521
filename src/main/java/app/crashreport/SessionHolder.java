package app.crashreport;

import f9.ActivityCache;

import app.database.C_2;

public final class SessionHolder {
    public final C_2 store;
    public final ActivityCache cache;

    /**
     * Keeps the passed database and builds a fresh ActivityCache per instance.
     */
    public SessionHolder(C_2 roomDatabase) {
        this.store = roomDatabase;
        this.cache = new ActivityCache(3);
    }
}
