/*
 * Implements the captured sub-form DAO over a Room database. It holds two converters and an insert
 * adapter that refers back to this fetcher. One lookup takes an id, key and value, and another
 * takes only a key. Both build query objects and run them through CoroutineUtils.t with the flags
 * true, false. updateStatus passes false, true and reports only completion.
 */
package app.crashreport;

import app.capture.db.CaptureQueryRunner;
import app.capture.db.ImageInsertAdapter;
import app.dispatch2.RoutedQuery;

import com.solbeno.domain.models.forms.subforms.SubFormStatus;

import androidx.room.RoomDatabase;

import le.CoroutineUtils;

import converters.DateTimeConverter;
import converters.SubFormStatusConverter;

public final class SettingsFetcher implements app.capture.db.CapturedSubFormDao {
    public final RoomDatabase store;
    public final ImageInsertAdapter fetcher;
    public final DateTimeConverter pendingSettings;
    public final SubFormStatusConverter pendingSessions;

    public SettingsFetcher(RoomDatabase roomDatabase) {
        this.pendingSettings = new DateTimeConverter(10);
        this.pendingSessions = new SubFormStatusConverter(10);
        this.store = roomDatabase;
        this.fetcher = new ImageInsertAdapter(this, 2);
    }

    public final Object find(long id, String key, String value, Wd.c_2 continuation) {
        return CoroutineUtils.t(continuation, new CaptureQueryRunner(id, key, value, this, 2), store, true, false);
    }

    public final Object findByKey(String key, Wd.c_2 continuation) {
        return CoroutineUtils.t(continuation, new RoutedQuery(key, 25, this), store, true, false);
    }

    // Writable operation, run inside a transaction
    public final Object updateStatus(SubFormStatus status, long id, String key, Wd.c_2 continuation) {
        // CaptureQueryRunner receives the status and code 3 here, against code 2 in find, and the
        // two flags are the reverse of the lookups.
        Object result = CoroutineUtils.t(continuation, new CaptureQueryRunner(this, status, id, key, 3), store, false, true);
        // A result equal to the coroutine suspension marker means the work has suspended, so the
        // marker must be returned unchanged for the caller to suspend as well.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        // The query's own result is dropped; callers always get Unit.
        return kotlin.Unit.INSTANCE;
    }
}
