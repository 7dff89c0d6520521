package app.crashreport;

import app.capture.db.CaptureQueryRunner;
import app.capture.db.ImageInsertAdapter;

import app.database.C_2;

import le.CoroutineUtils;

import m5.ExceptionKey;

public final class AnalyticsFetcher {
    public final C_2 store;
    public final ImageInsertAdapter fetcher;
    public final ExceptionKey pending;

    public AnalyticsFetcher(C_2 roomDatabase) {
        this.pending = new ExceptionKey(10);
        this.store = roomDatabase;
        // Created last so pending and store are already set when this is handed over.
        this.fetcher = new ImageInsertAdapter(this, 3);
    }

    public final Object find(long id, String key, String value, Wd.c_2 continuation) {
        // Read-only query with the non-transactional flag pair.
        return CoroutineUtils.t(continuation, new CaptureQueryRunner(id, key, value, this, 5), store, true, false);
    }
}
