/*
 * Resume frame for FormRepository.resolveFieldValue: it keeps the BasicControlsEntity being worked
 * on and the resume point, and invokeSuspend stores the awaited result and re-enters
 * resolveFieldValue with this frame.
 */
package app.network;

import app.model.controls.BasicControlsEntity;

import coroutines.ContinuationImpl;

public final class PagingContinuation extends ContinuationImpl {
    public BasicControlsEntity state;
    public Object result;
    public int label;
    public final FormRepository repository;

    public PagingContinuation(FormRepository formRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = formRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.resolveFieldValue(null, null, null, this);
    }
}
