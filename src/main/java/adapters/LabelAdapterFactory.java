package adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import json.adapters.AdapterRegistry;
import json.adapters.BuiltInFactory;
import json.adapters.JsonAdapterFactory;

/**
 * Adapter factories of the registry, chosen by kind. 6: Kotlin classes, property by property (by
 * reflection), honouring @Json names and default values.
 */
public final class LabelAdapterFactory implements JsonAdapterFactory {
    public final int kind;
    private final KotlinJsonAdapterFactory kotlinFactory = new KotlinJsonAdapterFactory();

    public LabelAdapterFactory(int kind) {
        if (kind != 6) throw new IllegalArgumentException("no adapter factory of kind " + kind);
        this.kind = kind;
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, AdapterRegistry registry) {
        return kotlinFactory.create(type, annotations, BuiltInFactory.bridge(registry));
    }
}
