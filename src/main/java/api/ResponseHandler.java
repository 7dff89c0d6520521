/*
 * Each method takes a Continuation and returns Object, the shape of a Kotlin suspend function, so
 * an implementation may return its result at once or signal suspension and resume later.
 */
package api;

import kotlin.coroutines.Continuation;

import app.api.FormEvent;

public interface ResponseHandler {
    Object onRequest(Continuation<? super Integer> continuation);

    Object onStream(FormEvent formEvent, Continuation<? super Object> continuation);

    Object onUpload(String id, long size, String name, String type, Continuation<? super Object> continuation);

    Object onRetry(String id, int attempt, long delay, Continuation<? super Object> continuation);
}
