package app.util;

import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * A set filled from providers (DispatchRunnable kind 16): providers are kept until values exists,
 * then each is resolved into values.
 */
public interface DeferredQueue {
    Set<Object> getValues();

    Set<Provider<Object>> getProviders();
}
