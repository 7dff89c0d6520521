/*
 * Backs the metadata DAO with a Room database. The constructor builds a converter and an insert
 * adapter that holds a reference back to this fetcher. find wraps its arguments and this fetcher
 * in a CaptureQueryRunner with code 5. It then hands that runner, the continuation and the store
 * to CoroutineUtils.t.
 */
package app.crashreport;

import app.capture.db.CaptureQueryRunner;
import app.capture.db.ImageInsertAdapter;

import androidx.room.RoomDatabase;

import le.CoroutineUtils;

import converters.MetadataConverter;

public final class AnalyticsFetcher implements app.capture.db.MetadataDao {
    public final RoomDatabase store;
    public final ImageInsertAdapter fetcher;
    public final MetadataConverter pending;

    public AnalyticsFetcher(RoomDatabase roomDatabase) {
        this.pending = new MetadataConverter(10);
        this.store = roomDatabase;
        this.fetcher = new ImageInsertAdapter(this, 3);
    }

    public final Object find(long id, String key, String value, Wd.c_2 continuation) {
        // The trailing true, false pair is the same one every lookup in these fetchers passes;
        // only SettingsFetcher.updateStatus passes false, true.
        return CoroutineUtils.t(continuation, new CaptureQueryRunner(id, key, value, this, 5), store, true, false);
    }
}
