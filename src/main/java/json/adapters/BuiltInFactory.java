package json.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The registry's built-in adapters of one family of types (standard values, collections, maps,
 * arrays, records, plain classes), made by Moshi. Moshi asks the registry's own factories first for
 * every nested type, so a registered factory also serves values inside collections and fields.
 */
public final class BuiltInFactory implements JsonAdapterFactory {
    static final int STANDARD = 0, COLLECTION = 1, MAP = 2, ARRAY = 3, RECORD = 4, CLASS = 5;

    private static final WeakHashMap<AdapterRegistry, Moshi> BRIDGES = new WeakHashMap<>();

    private final int family;

    BuiltInFactory(int family) {
        this.family = family;
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, AdapterRegistry registry) {
        if (familyOf(type) != family) return null;
        return bridge(registry).adapter(type, annotations);
    }

    /** The Moshi that asks registry's own (non built-in) factories before its built-ins. */
    public static Moshi bridge(AdapterRegistry registry) {
        synchronized (BRIDGES) {
            Moshi moshi = BRIDGES.get(registry);
            if (moshi == null) {
                moshi = new Moshi.Builder().add((type, annotations, m) -> {
                    for (Object factory : registry.factories) {
                        if (factory instanceof BuiltInFactory) continue;
                        JsonAdapter<?> adapter = ((JsonAdapterFactory) factory).create(type, annotations, registry);
                        if (adapter != null) return adapter;
                    }
                    return null;
                }).build();
                BRIDGES.put(registry, moshi);
            }
            return moshi;
        }
    }

    private static int familyOf(Type type) {
        Class<?> raw = Types.getRawType(type);
        if (raw.isPrimitive() || raw == String.class || raw == Object.class || Number.class.isAssignableFrom(raw)
                || raw == Boolean.class || raw == Character.class || raw.isEnum()) return STANDARD;
        if (type instanceof GenericArrayType || raw.isArray()) return ARRAY;
        if (List.class.isAssignableFrom(raw) || Set.class.isAssignableFrom(raw) || Collection.class == raw) return COLLECTION;
        if (Map.class.isAssignableFrom(raw)) return MAP;
        if (raw.getSuperclass() != null && raw.getSuperclass().getName().equals("java.lang.Record")) return RECORD;
        return CLASS;
    }
}
