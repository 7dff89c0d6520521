/*
 * Implements the codes DAO over a Room database and keeps two ActivityCache instances, built with
 * 4 and 5. Both loaders build a CodeQuery from the id, key and value. Each passes it with the
 * store and the flags true, false to CoroutineUtils.t.
 */
package app.crashreport;

import app.activity.cache.ActivityCache;

import androidx.room.RoomDatabase;

import le.CoroutineUtils;

public final class ReportFetcher implements app.crashreport.CodesDao {
    public final RoomDatabase store;
    public final ActivityCache firstCache;
    public final ActivityCache secondCache;

    public ReportFetcher(RoomDatabase roomDatabase) {
        this.store = roomDatabase;
        this.firstCache = new ActivityCache(4);
        this.secondCache = new ActivityCache(5);
    }

    /**
     * Read-only; differs from loadSecondary only by the 1 passed to CodeQuery.
     */
    public final Object loadPrimary(long id, String key, String value, Wd.c_2 continuation) {
        return CoroutineUtils.t(continuation, new CodeQuery(id, 1, key, value), store, true, false);
    }

    public final Object loadSecondary(long id, String key, String value, Wd.c_2 continuation) {
        return CoroutineUtils.t(continuation, new CodeQuery(id, 2, key, value), store, true, false);
    }
}
