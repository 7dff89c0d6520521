package app.util;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider whose value is set once later (DispatchRunnable kind 15): until then delegate is
 * NOT_PROVIDED and handler waits for the value.
 */
public interface DeferredProvider {
    Provider<Object> NOT_PROVIDED = () -> null;

    Object getDelegate();

    void setDelegate(Object delegate);

    Deferred.DeferredHandler<Object> getHandler();

    void setHandler(Deferred.DeferredHandler<Object> handler);
}
