/*
 * Implements the captured-form DAO over a Room database. It holds a date-time converter, a
 * form-status converter and an insert adapter that refers back to this fetcher. It offers two
 * lookups, one by numeric id and one by string key. Each lookup builds a query object that carries
 * this fetcher and passes it, with the continuation and the store, to CoroutineUtils.t.
 */
package app.crashreport;

import app.capture.db.ImageInsertAdapter;
import app.dispatch2.RoutedQuery;

import androidx.room.RoomDatabase;

import le.CoroutineUtils;

import converters.DateTimeConverter;
import converters.FormStatusConverter;

public final class ConfigFetcher implements app.capture.db.CapturedFormDao {
    public final RoomDatabase store;
    public final ImageInsertAdapter fetcher;
    public final DateTimeConverter pendingById;
    public final FormStatusConverter pendingByKey;

    public ConfigFetcher(RoomDatabase roomDatabase) {
        this.pendingById = new DateTimeConverter(10);
        this.pendingByKey = new FormStatusConverter(10);
        this.store = roomDatabase;
        this.fetcher = new ImageInsertAdapter(this, 1);
    }

    // Read-only query, run outside a transaction
    public final Object findById(long id, Wd.c_2 continuation) {
        return CoroutineUtils.t(continuation, new FormLookup(this, 0, id), store, true, false);
    }

    public final Object findByKey(String key, Wd.c_2 continuation) {
        // RoutedQuery gets code 24 here; SettingsFetcher.findByKey builds the same class with 25.
        return CoroutineUtils.t(continuation, new RoutedQuery(key, 24, this), store, true, false);
    }
}
