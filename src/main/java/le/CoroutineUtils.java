package le;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room's suspending run of a statement block, under the name the Java DAOs call it by.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /**
     * Runs block on a connection of database (read-only or writable, inside a transaction or not) and resumes
     * continuation with its result; returns the result or the suspension marker.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object t(Continuation continuation, Function1<? super SQLiteConnection, ?> block, RoomDatabase database,
                           boolean readOnly, boolean inTransaction) {
        return DBUtil.performSuspending(database, readOnly, inTransaction, block, continuation);
    }
}
