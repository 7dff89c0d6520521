package coroutines;

import kotlin.coroutines.Continuation;

/**
 * The frame of a suspended call that is resumed by re-entering the suspending function
 * (Kotlin's own continuation base).
 */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }
}
