package registry;

import java.util.ArrayList;

/**
 * Collects the adapter factories of a JSON adapter registry, in the order they are asked.
 */
public class RegistryBuilder {
    public final ArrayList<Object> factories = new ArrayList<>();

    /** Adds factory (a json.adapters.JsonAdapterFactory) after those added before. */
    public RegistryBuilder add(Object factory) {
        if (factory == null) throw new IllegalArgumentException("factory == null");
        factories.add(factory);
        return this;
    }
}
