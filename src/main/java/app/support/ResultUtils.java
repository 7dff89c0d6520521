package app.support;

import app.message.StatusItem;

/** Static helpers: the socket text of a status message, and the result checks of continuations. */
public final class ResultUtils {
    private ResultUtils() {
    }

    /** "NAME,KEY[,FLAGS]PAYLOAD", e.g. "PI,240101120000000,19.4,-99.1,text,M-3". */
    public static String buildMessage(StatusItem item) {
        String flags = item.getFlags();
        return item.getName() + "," + item.getKey() + (flags == null || flags.isEmpty() ? "" : "," + flags) + item.getPayload();
    }

    /** Rethrows the exception that a failed kotlin.Result holds. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Same as throwOnFailure: the resumed value of a continuation must not be a failure. */
    public static void checkResult(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
