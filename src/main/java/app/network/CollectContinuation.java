/*
 * Keeps a suspended FormRepository.buildFormContent call's working values between suspensions: the
 * public fields hold its locals, label holds the resume point, and invokeSuspend re-enters
 * buildFormContent with this frame so it can restore them.
 */
package app.network;

import app.model.controls.BasicControlsEntity;

import coroutines.ContinuationImpl;

import java.util.Collection;

public final class CollectContinuation extends ContinuationImpl {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Collection collected;
    public BasicControlsEntity state;
    public Object result;
    public int label;
    public final FormRepository repository;

    public CollectContinuation(FormRepository formRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = formRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so buildFormContent reads what the awaited call produced.
        this.result = result;
        // Sign bit marks this frame as resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.buildFormContent(this);
    }
}
