/*
 * Holds the state of a suspended FormRepository.parseSelections call, including an iterator and
 * the partial collections it works through; invokeSuspend records the awaited result, flags the
 * frame and calls parseSelections again with this frame so work continues from the saved iterator
 * and label.
 */
package app.network;

import coroutines.ContinuationImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ListContinuation extends ContinuationImpl {
    public Collection pending;
    public Collection collected;
    public Iterator iterator;
    public ArrayList items;
    public String name;
    public Serializable target;
    public Serializable source;
    public Object result;
    public int label;
    public final FormRepository repository;

    public ListContinuation(FormRepository formRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = formRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.parseSelections(null, this);
    }
}
