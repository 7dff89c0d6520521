/*
 * Resume frame for FormRepository.parseFieldValue holding a key/value pair across suspension;
 * invokeSuspend saves the result, flags resumption and re-enters parseFieldValue with this frame.
 */
package app.network;

import coroutines.ContinuationImpl;

public final class StatusContinuation extends ContinuationImpl {
    public String key;
    public Object value;
    public Object result;
    public int label;
    public final FormRepository repository;

    public StatusContinuation(FormRepository formRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = formRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.parseFieldValue(0, null, this);
    }
}
