package api;

import coroutines.Continuation;

import continuations.ContinuationImpl;

import app.api.FormEvent;

import app.code.CodeFetchCoroutine;

/**
 * Each callback returns Object, and its last parameter is the continuation or coroutine it runs
 * in.
 */
public interface ResponseHandler {
    Object onRequest(CodeFetchCoroutine coroutine);

    Object onStream(FormEvent formEvent, ContinuationImpl continuation);

    Object onUpload(String id, long size, String name, String type, Continuation continuation);

    Object onRetry(String id, int attempt, long delay, ContinuationImpl continuation);
}
